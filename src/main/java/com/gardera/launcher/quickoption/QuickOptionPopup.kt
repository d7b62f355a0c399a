/*
 * Builds, places and animates a long-press popup for a launcher item. The popup holds a title row,
 * up to five deep shortcuts and a row of global options. populate() scales the shared
 * QuickOptionLayoutInfo to the screen and inflates the view tree (this → outerFrame → innerFrame →
 * contentContainer). It then stores a QuickOptionPopupPosition and calls open(). open() depends on
 * updateLayout() to choose above or below the anchor and to clamp the margins, then adds the arrow
 * and padding and starts the scale and fade animation. animateClose() and onCloseComplete() undo
 * the anchor state, and the window-insets listener raises and lowers the popup around the
 * on-screen keyboard.
 */
package com.gardera.launcher.quickoption

import android.animation.AnimatorSet
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.CornerPathEffect
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.window.layout.FoldingFeature
import com.s22.launcher.DragController
import com.s22launcher.galaxy.launcher.R
import com.gardera.launcher.AbstractFloatingView
import com.gardera.launcher.DragControllerLib
import com.gardera.launcher.DragOptions
import com.gardera.launcher.InsettableFrameLayout
import com.gardera.launcher.LauncherLib
import com.gardera.launcher.anime.Interpolators
import com.gardera.launcher.config.FeatureFlags
import com.gardera.launcher.grahpics.TriangleShape
import com.s22.launcher.FolderInfo2
import com.gardera.launcher.model.data.ItemInfo
import com.gardera.launcher.popup.ArrowPopupAnchorView
import com.gardera.launcher.popup.PopupContainerWithArrow
import com.gardera.launcher.popup.PopupUpdateRunnable
import com.gardera.launcher.shortcuts.DeepShortcutView
import com.gardera.launcher.util.Executors
import com.gardera.launcher.util.LauncherAnimUtils
import ads.AdRequestBuilder
import utility.Utilities
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Popup with the quick options of a launcher item.
 */
open class QuickOptionPopup<T : LauncherLib>(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) :
    PopupContainerWithArrow<T>(context, attrs, defStyleAttrs) {
    /**
     * Pixels the popup is currently raised above its laid-out position for the keyboard; 0 means
     * not raised. shiftForKeyboard(false) reads this same value to move the popup back, so it must
     * be cleared only after that call.
     */
    @JvmField
    var keyboardShift = 0

    /**
     * Placement state shared with updateLayout(), adjustOffset(), updateBackground() and open().
     * populate() assigns it before open(), and those methods dereference it with !!.
     */
    @JvmField
    var popupPosition: QuickOptionPopupPosition? = null
    /**
     * Anchor rectangle in drag-layer coordinates, filled by getTargetObjectLocation(). populate()
     * hands this same Rect to the position as anchorRect, so updateLayout() writes a touch-point
     * fallback straight into it.
     */
    @JvmField
    val tmpBounds = Rect()

    @JvmField
    var titleView: QuickOptionTitle? = null
    lateinit var deepShortcutContainer: DeepShortcutContainer<T>
    lateinit var globalOptionView: GlobalOptionView<T>
    /**
     * Layout sizes shared through QuickOptionLayoutInfo.INSTANCE. The title, shortcuts and global
     * options look up that instance again, so the values populate() writes here are the ones they
     * read.
     */
    @JvmField
    val layoutInfo: QuickOptionLayoutInfo = QuickOptionLayoutInfo.INSTANCE.get(context) as QuickOptionLayoutInfo

    /**
     * Triangle pointing at the anchor. It is created in open() only when the position has bit 0x10
     * clear, that is, when the popup sits above or below the anchor.
     */
    @JvmField
    var arrowView: ArrowView? = null

    /**
     * Background behind the inner frame. It receives the popup's bounds from updateBackground()
     * and the rounded outline from open().
     */
    @JvmField
    var background: QuickOptionBackground? = null
    @JvmField
    var innerFrame: FrameLayout? = null
    @JvmField
    var contentContainer: ViewGroup? = null
    @JvmField
    var outerFrame: FrameLayout? = null
    @JvmField
    var outlineProvider: ViewOutlineProvider? = null

    /**
     * The keyboard handling runs only where elevation is supported. The listener returns the
     * insets unchanged in every branch and only adjusts the popup's top margin.
     */
    init {
        if (Utilities.SUPPORTS_ELEVATION) {
            setOnApplyWindowInsetsListener { v, insets ->
                if (!Utilities.SUPPORTS_IME_INSETS) {
                    return@setOnApplyWindowInsetsListener insets
                }

                if (insets.isVisible(WindowInsets.Type.ime())) {
                    val keyboardInsets = insets.getInsets(WindowInsets.Type.ime())
                    // Reacts only when the keyboard's bottom inset differs from the device
                    // profile's bottom inset. When the two match, nothing is shifted.
                    if (keyboardInsets.bottom != mLauncher.getDeviceProfile().bottomInset) {
                        // Any earlier shift is undone first, so the new shift is measured from the
                        // laid-out position and two shifts never add up.
                        if (keyboardShift != 0) {
                            shiftForKeyboard(false)
                            keyboardShift = 0
                        }
                        val popupMaxY: Int = keyboardInsets.bottom
                        popupPosition!!.updatePosition()
                        val windowSize = mLauncher.getDragLayer().height
                        val popupSize: Int = this@QuickOptionPopup.height +
                            (this@QuickOptionPopup.layoutParams as FrameLayout.LayoutParams).topMargin
                        // Space left under the popup. Example: a drag layer 2000 tall and a popup
                        // 600 tall at topMargin 1200 leave an offset of 200. A keyboard inset of
                        // 800 exceeds it, so with a 30px arrow the shift is the keyboard margin
                        // dimension plus 800 - 200 - 30 - 3 = 567.
                        val offset = windowSize - popupSize

                        if (popupMaxY > offset) {
                            keyboardShift = resources.getDimensionPixelSize(
                                R.dimen.quick_option_keyboard_bottom_margin
                            ) + (popupMaxY - offset - arrowView!!.height - 3)
                            shiftForKeyboard(true)
                            return@setOnApplyWindowInsetsListener insets
                        }
                        keyboardShift = 0
                        return@setOnApplyWindowInsetsListener insets
                    }
                } else if (keyboardShift != 0) {
                    shiftForKeyboard(false)
                    keyboardShift = 0
                }
                return@setOnApplyWindowInsetsListener insets
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        FeatureFlags.QUICK_OPTION_BLUR_BACKGROUND = false
    }

    companion object {

        @JvmField
        val DEFAULT_OFFSET: Int = 0
    }

    /**
     * Moves the popup up by keyboardShift when up is true, and back down by the same amount
     * otherwise. The arrow is hidden while raised because the popup no longer sits next to its
     * anchor. The background is then recomputed from the new margin.
     */
    fun shiftForKeyboard(up: Boolean) {
        val params = layoutParams as FrameLayout.LayoutParams
        params.topMargin += if (up) -keyboardShift else keyboardShift
        layoutParams = params
        arrowView!!.visibility = if (up) INVISIBLE else VISIBLE
        updateBackground()
    }

    /**
     * Picks the popup's side of the anchor and sets its horizontal margins and scale pivot. The
     * anchor rect comes from getTargetObjectLocation(). The gap depends on whether the anchor is
     * an app widget. The popup's current width and measured height feed the fit checks.
     */
    final override fun updateLayout() {
        getTargetObjectLocation(tmpBounds)
        val position = popupPosition!!
        val isWidget = mAnchorView.view is AppWidgetHostView
        val popupView = position.popup
        position.popupWidth = popupView.layoutParams.width
        position.verticalOffset = popupView.measuredHeight
        val info = position.layoutInfo
        position.gap = if (isWidget) info.widgetGap else info.iconGap
        val launcher = position.launcher
        val dragLayer = launcher.getDragLayer()
        launcher.getInsets()
        val target = position.anchorRect
        val gap = position.gap
        // 0: above the target, 1: below the target
        var direction = 0
        // Above is tried first. Example: anchor top 300, height 500 and gap 20 give 300 - 500 - 20
        // = -220. That is below topMinMargin, so below is tried next, and below counts the arrow
        // height as well.
        if (target.top - position.verticalOffset - gap < info.topMinMargin) {
            if (target.bottom + gap + position.verticalOffset + info.arrowInfo.height > dragLayer.height - info.bottomMinMargin) {
                // No room on either side: anchor at the touch point instead
                val touchGap = position.gap
                // When neither side fits, the anchor rect collapses to the zero-size point of the
                // last touch-down. The popup then goes below that point only if it still cannot
                // fit above it.
                val touchPoint = (launcher.getDragController() as DragController).motionDownPoint
                target.right = touchPoint.x
                target.left = target.right
                val y = touchPoint.y
                target.bottom = y
                target.top = y
                if (y - position.verticalOffset - touchGap < info.topMinMargin) {
                    direction = 1
                }
            } else {
                direction = 1
            }
        }
        position.position = direction
        val params = popupView.layoutParams as FrameLayout.LayoutParams
        // Position 16 puts the popup left of the anchor and 17 puts it right. Other values center
        // it on the anchor. Example: anchor 100..200 with a 600-wide popup gives (300 - 600) / 2 =
        // -150.
        val x = when (position.position) {
            16 -> target.left - position.gap - position.popupWidth
            17 -> target.right + position.gap
            else -> (target.right + target.left - position.popupWidth) / 2
        }
        val width = launcher.getDragLayer().width
        val rightSpace = width - (position.popupWidth + x)
        val insets = launcher.getInsets()
        val minMargin = info.horizontalMinMargin
        val minLeft = insets.left + minMargin
        // The popup is clamped into the screen, keeping horizontalMinMargin plus the inset on each
        // side. In the example above, -150 is clamped to insets.left + margin, such as 0 + 24 =
        // 24. If there is too little room on the right, the popup is pushed left until the right
        // margin fits.
        if (x < minLeft) {
            params.leftMargin = minLeft
        } else {
            val insetRight = insets.right
            if (rightSpace < minMargin + insetRight) {
                params.leftMargin = width - position.popupWidth - minMargin - insetRight
            } else {
                params.leftMargin = x
            }
        }
        // rightMargin mirrors leftMargin. With a width of 1080, leftMargin 24 and popup width 600,
        // it is 1080 - 624 = 456.
        params.rightMargin = width - (params.leftMargin + position.popupWidth)
        position.updatePosition()
        val popupParams = popupView.layoutParams
        val pivotDirection = position.position
        var pivotY = 0f
        // The scale animation grows from the point nearest the anchor. Above or below the anchor,
        // pivot x is the anchor's center relative to the popup. For the side positions, pivot x is
        // 0 when the popup is right of the anchor and the full width when it is left.
        val pivotX: Float = if ((pivotDirection and 0x10) == 0) {
            (target.centerX() - (popupParams as FrameLayout.LayoutParams).leftMargin).toFloat()
        } else if (pivotDirection != 16) {
            0f
        } else {
            position.popupWidth.toFloat()
        }
        val pivotYDirection = position.position
        // For side positions the pivot follows the anchor's vertical center. For position 0
        // (above), pivot y is the popup's height, its bottom edge. Position 1 keeps 0, its top
        // edge.
        if ((pivotYDirection and 0x10) != 0) {
            pivotY = (target.centerY() - (popupParams as FrameLayout.LayoutParams).topMargin).toFloat()
        } else if (pivotYDirection == 0) {
            pivotY = position.verticalOffset.toFloat()
        }
        popupView.pivotX = pivotX
        popupView.pivotY = pivotY
    }

    /**
     * Sends the background the popup's bounds in drag-layer coordinates, with the top moved past
     * the arrow by adjustOffset(). Negative layout heights, such as MATCH_PARENT or WRAP_CONTENT,
     * fall back to the measured height. The flag passed is true only for position 0.
     */
    fun updateBackground() {
        val params = layoutParams as FrameLayout.LayoutParams

        background!!.updateBackground(
            Rect(
                params.leftMargin,
                adjustOffset(params.topMargin),
                params.leftMargin + params.width,
                adjustOffset(params.topMargin) +
                    max(
                        measuredHeight, if (params.height < 0) measuredHeight else params.height
                    )
            ),
            popupPosition!!.position == 0
        )
    }

    /**
     * Converts a top margin into the top of the popup body. Example with a 30px arrow and offset
     * 500: position 0 returns 470, position 1 returns 530, and side positions return 500
     * unchanged.
     */
    fun adjustOffset(offset: Int): Int {
        var offset = offset
        val direction = popupPosition!!.position
        // Above or below the target the offset moves by the arrow height
        if ((direction and 0x10) == 0) {
            if (direction == 0) {
                return offset - layoutInfo.arrowInfo.height
            }
            offset += layoutInfo.arrowInfo.height
        }
        return offset
    }

    /**
     * Must run after populate() has set popupPosition and the frames. The popup is kept invisible
     * while it is attached and measured unbounded (measure(0, 0) is UNSPECIFIED in both
     * directions), so updateLayout() sees its natural size before anything is drawn.
     */
    fun open() {
        visibility = INVISIBLE
        mIsOpen = true
        val launcher = mLauncher
        launcher.getDragLayer().addView(rootView)
        measure(0, 0)
        updateLayout()
        updateBackground()
        val position = popupPosition!!
        val isAbove = (position.position and 0x10) == 0
        val info = layoutInfo
        // This branch is entered for both position 0 and position 1, because both have bit 0x10
        // clear. It builds the arrow and reserves its height in the frames.
        if (isAbove) {
            val arrowWidth: Int = info.arrowInfo.width
            val arrowHeight: Int = info.arrowInfo.height
            // Arrow center offset inside the popup. Example: anchor centerX 150 and leftMargin 24
            // give 126. With a 40px arrow, the start margin becomes 106.
            var side: Int = position.anchorRect.centerX() -
                (position.popup.layoutParams as FrameLayout.LayoutParams).leftMargin
            val popupHeight = this.measuredHeight
            val arrowDown = popupPosition!!.position == 0

            // Draw the arrow
            val arrow = ArrowView(context)
            arrowView = arrow
            arrow.layoutParams = LinearLayout.LayoutParams(arrowWidth, arrowHeight)
            val arrowContext = arrow.context
            val shapeWidth = arrowWidth.toFloat()
            val shapeHeight = arrowHeight.toFloat()
            val path = Path()
            // Position 0 puts the popup above the anchor, so the triangle points down. Otherwise
            // it points up, with its tip at y = 0.
            if (!arrowDown) {
                path.moveTo(0f, shapeHeight)
                path.lineTo(shapeWidth, shapeHeight)
                path.lineTo(shapeWidth / 2f, 0f)
                path.close()
            } else {
                path.moveTo(0f, 0f)
                path.lineTo(shapeWidth / 2f, shapeHeight)
                path.lineTo(shapeWidth, 0f)
                path.close()
            }
            val shape = TriangleShape(path, shapeWidth, shapeHeight)
            shape.path = path
            val drawable = ShapeDrawable(shape)
            val paint = drawable.paint
            // A downward arrow takes the popup background color. An upward arrow takes the child
            // background color composited over it.
            paint.color = if (arrowDown) QuickOptionColorUtils.getBackgroundColor(arrowContext)
            else {
                ColorUtils.compositeColors(
                    QuickOptionColorUtils.getChildBackgroundColor(arrowContext),
                    QuickOptionColorUtils.getBackgroundColor(arrowContext)
                )
            }
            val bgRound: Int = arrow.resources
                .getDimensionPixelSize(R.dimen.popup_arrow_corner_radius)
            paint.pathEffect = CornerPathEffect(bgRound.toFloat())
            arrow.background = drawable
            // Two pixels are clipped from the edge that touches the popup. The layout margin below
            // also overlaps the arrow by those 2px, so no seam shows between the arrow and the
            // body.
            if (Utilities.SUPPORTS_CLIP_BOUNDS) {
                if (arrowDown) {
                    arrow.clipBounds = Rect(0, 2, arrowWidth, arrowHeight)
                } else {
                    arrow.clipBounds = Rect(0, 0, arrowWidth, arrowHeight - 2)
                }
            }
            val startAligned: Boolean = Utilities.isRtl(arrow.resources)
            val arrowLayoutParams = arrow.layoutParams as LinearLayout.LayoutParams

            arrowLayoutParams.topMargin = if (arrowDown) popupHeight - 2 else 2

            // Align the center of the arrow with the center of the target
            val arrowLayoutWidth = position.popupWidth
            // In RTL the offset is mirrored across the popup width, so the arrow still lines up
            // with the anchor center.
            if (startAligned) {
                side = arrowLayoutWidth - side
            }
            if (Utilities.SUPPORTS_MARGIN_START) {
                arrowLayoutParams.marginStart = side - arrowWidth / 2
            } else {
                arrowLayoutParams.leftMargin = side - arrowWidth / 2
            }

            if (Utilities.SUPPORTS_ELEVATION) {
                arrow.elevation = arrow.context.resources.getDimensionPixelSize(
                    R.dimen.quick_option_popup_elevation).toFloat()
            }

            minimumHeight = measuredHeight + arrowHeight

            val iflp = layoutParams as InsettableFrameLayout.LayoutParams
            val clp = contentContainer!!.layoutParams as FrameLayout.LayoutParams
            // Room for the arrow: when it points down, the whole popup moves up by the arrow
            // height; when it points up, the content moves down instead.
            if (arrowDown) {
                iflp.topMargin -= arrowHeight
            } else {
                clp.topMargin += arrowHeight
            }
            outerFrame!!.addView(arrowView)
            val gap = info.arrowInfo.height
            val ifp = innerFrame!!.layoutParams as FrameLayout.LayoutParams
            val cp = contentContainer!!.layoutParams as FrameLayout.LayoutParams
            // The inner frame's margins are adjusted by the arrow height the same way, so the card
            // and the arrow don't overlap. For an upward arrow, the content's margin is pulled
            // back again inside the inner frame.
            if (popupPosition!!.position == 0) {
                ifp.bottomMargin -= gap
            } else {
                ifp.topMargin += gap
                cp.topMargin -= gap
            }
        }

        // Where elevation is supported, the content and inner frame are clipped to a rounded
        // rectangle. The corner radius is read from resources each time an outline is requested.
        val isFrameRound = Utilities.SUPPORTS_ELEVATION
        if (isFrameRound) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val quickOptionRoundCornerRadius =
                        context.resources.getDimensionPixelSize(R.dimen.quick_option_round_corner_radius)
                            .toFloat()
                    outline.setRoundRect(
                        0, 0, view.width, view.height, quickOptionRoundCornerRadius
                    )
                }
            }
        }

        if (isFrameRound) {
            contentContainer!!.clipToOutline = true
            innerFrame!!.clipToOutline = true
            contentContainer!!.outlineProvider = outlineProvider
        }
        // The background receives the same provider, which is null when elevation is unsupported.
        background!!.setOutlineProvider(outlineProvider)

        // Room for a 3px padding on every side
        layoutParams.width += 3 + 3
        layoutParams.height = if ((popupPosition!!.position and 0x10) != 0) {
            measuredHeight + 3 + 3
        }
        else {
            measuredHeight + 3 + 3 + info.arrowInfo.height
        }

        setPadding(3, 3, 3, 3)

        if (isFrameRound) {
            innerFrame!!.elevation =
                context.resources.getDimensionPixelSize(R.dimen.quick_option_popup_elevation).toFloat()
            // The popup's elevation is one pixel above the drag elevation, so it draws over
            // dragged views.
            elevation =
                mLauncher.resources.getDimension(R.dimen.drag_elevation) + 1f
        }

        // The outer frame and content take the popup width minus the 6px padding, so they fill
        // exactly the space inside it.
        val framelayoutParams = outerFrame!!.layoutParams
        framelayoutParams.width = layoutParams.width - 3 - 3
        framelayoutParams.height = measuredHeight + if ((popupPosition!!.position and 0x10) != 0) 0 else info.arrowInfo.height
        contentContainer!!.layoutParams.width = layoutParams.width - 3 - 3

        innerFrame!!.layoutParams.height = measuredHeight
        visibility = VISIBLE
        val anchorView = mAnchorView
        // Opening fades in over 200ms while scaling from 0.8 around the pivot set in
        // updateLayout() over 350ms. The anchor's text-alpha animator joins for 100ms when the
        // anchor provides one.
        val textAlpha = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f)
        textAlpha.duration = 200
        textAlpha.interpolator = Interpolators.LINEAR
        val pivotAnimator = ObjectAnimator.ofFloat(this, LauncherAnimUtils.SCALE_PROPERTY, 0.8f, 1f)
        pivotAnimator.duration = 350
        pivotAnimator.interpolator = QuickOptionAnimationCreator.interpolator
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(textAlpha, pivotAnimator)
        val arrowMove =
            anchorView.createTextAlphaAnimator(false /* invert */)
        if (arrowMove != null) {
            arrowMove.duration = 100
            arrowMove.interpolator = Interpolators.LINEAR
            animatorSet.play(arrowMove)
        }
        // The set is stored so that animateClose() can cancel an opening animation that is still
        // running.
        this.animatorSet = animatorSet
        animatorSet.start()
        animatorSet.addListener(OpenAnimationListener(this))
    }


    /**
     * Does nothing when the popup is not open, so repeated close calls start only one close
     * animation. It cancels any opening animation, restores the anchor's dot, then fades out and
     * shrinks to 0.8 over 200ms.
     */
    final override fun animateClose() {
        if (!mIsOpen) {
            return
        }

        animatorSet?.cancel()

        mIsOpen = false

        mAnchorView.setForceHideDot(false)
        val anchorView = mAnchorView
        val textAlpha = ObjectAnimator.ofFloat(this, ALPHA, 0f)
        textAlpha.duration = 200
        textAlpha.interpolator = Interpolators.LINEAR
        val pivotAnimator = ObjectAnimator.ofFloat(this, LauncherAnimUtils.SCALE_PROPERTY, 0.8f)
        pivotAnimator.duration = 200
        pivotAnimator.interpolator = Interpolators.DEACCEL
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(textAlpha, pivotAnimator)
        val arrowMove =
            anchorView.createTextAlphaAnimator(true /* fadeOut */)
        if (arrowMove != null) {
            arrowMove.duration = 100
            arrowMove.interpolator = Interpolators.LINEAR
            animatorSet.play(arrowMove)
        }
        animatorSet.addListener(CloseAnimationListener(this))
        this.animatorSet = animatorSet
        animatorSet.start()
    }

    /**
     * Stops the anchor's bounce and unregisters this popup from the drag controller before the
     * parent's close handling runs.
     */
    final override fun onCloseComplete() {
        mAnchorView.stopBounce()
        mIsOpen = false

        val dragController: DragControllerLib? = mLauncher.getDragController()

        if (dragController != null) {
            (dragController as DragController).removeDragListener(this)
        }

        super.onCloseComplete()
    }

    /**
     * Returns the anchor's rect in drag-layer coordinates, trimmed to the icon. The top drops by
     * the view's top padding, and the bottom becomes top plus the icon height. Without an icon,
     * the bottom is top plus the view height times scaleToResize, such as 200 × 0.5 = 100.
     */
    final override fun getTargetObjectLocation(outPos: Rect) {
        // Align the target with the arrow
        val target = mAnchorView.view
        Utilities.getDescendantRect(mLauncher.getDragLayer(), target, outPos)
        outPos.top += mAnchorView.view.paddingTop
        if (mAnchorView.icon != null) {
            outPos.bottom = outPos.top + mAnchorView.icon.bounds.height()
            mLauncher.getDeviceProfile()
        } else {
            outPos.bottom = outPos.top + (mAnchorView.view.height * mAnchorView.scaleToResize).toInt()
        }
    }

    /**
     * A touch-down outside the popup closes it. The event is consumed only when getOpenView with 8
     * then returns null; otherwise it continues to the launcher.
     */
    final override fun onControllerInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (!Utilities
                    .isEventOverView(this, mLauncher.getDragLayer(), ev)
            ) {
                close(true)
                if (AbstractFloatingView.getOpenView(mLauncher, 8) == null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Exceptions from the parent's layout pass are printed and not rethrown.
     */
    public final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        try {
            super.onLayout(changed, l, t, r, b)
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Drags that start from shortcuts in this popup use a condition built from the launcher and
     * the current anchor.
     */
    final override fun getPreDragCondition(): DragOptions.PreDragCondition {
        return QuickOptionPreDragCondition(mLauncher, mAnchorView)
    }

    final override fun getOnClickListener(): View.OnClickListener {
        return DeepShortcutClickListener(deepShortcutContainer)
    }

    /**
     * Builds the whole popup for the anchor and opens it. The steps are: scale the layout sizes,
     * choose the width, create the frames and background, then add the title, shortcuts and global
     * options. Last it stores the position, calls open(), and posts the background update. The tag
     * of anchorView.view must be an ItemInfo.
     */
    final override fun populate(
        anchorView: ArrowPopupAnchorView, shortcutCount: Int, shortcuts: List<*>, notifications: List<*>
    ) {
        val notificationKeys = ArrayList<Any?>()
        mAnchorView = anchorView
        val originalItemInfo: ItemInfo = anchorView.view.tag as ItemInfo

        val launcher = mLauncher
        val launcherContext = launcher as Context
        val info = layoutInfo
        val res = launcherContext.resources
        // Scale the layout dimensions to the smallest screen width
        if (launcher.getInsets() != null) {
            // The smallest screen width in pixels. Example: 411dp at density 2.625 is 1078.875,
            // rounded up to 1079. It is halved to 539 when the folding feature is flat.
            var smallestWidth = ceil(
                (res.configuration.smallestScreenWidthDp * res.displayMetrics.density).toDouble()
            ).toInt()
            val foldingFeature = AdRequestBuilder.foldingFeature
            if (foldingFeature?.state == FoldingFeature.State.FLAT) {
                smallestWidth /= 2
            }
            val criteria = res.getDimensionPixelSize(R.dimen.quick_option_popup_fraction_criteria_dp)
            // Each size is scaled against this width and the criteria dimension, and stored in the
            // shared layout info that the title, shortcuts, options and updateLayout() read later.
            info.smallWidth = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_small_width).toInt()
            info.largeWidth = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_large_width_dp).toInt()
            info.iconGap = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_gap_between_popup_and_icon_dp).toInt()
            info.widgetGap = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_gap_between_popup_and_widget_dp).toInt()
            info.horizontalMinMargin = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_horizontal_minimum_margin).toInt()
            info.topMinMargin = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_top_minimum_margin).toInt()
            // The bottom minimum margin includes the launcher's bottom inset, so the fit check in
            // updateLayout() keeps the popup clear of that inset.
            info.bottomMinMargin = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_bottom_minimum_margin).toInt() + launcher.getInsets().bottom
            val titleInfo = info.titleInfo
            titleInfo.containerHeight = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_container_height_dp).toInt()
            titleInfo.paddingTop = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_container_padding_top_dp).toInt()
            titleInfo.paddingBottom = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_container_padding_bottom_dp).toInt()
            titleInfo.paddingLeft = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_container_padding_left_dp).toInt()
            titleInfo.paddingRight = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_container_padding_right_dp).toInt()
            titleInfo.gapBetweenAppInfo = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_gap_between_app_info_dp).toInt()
            titleInfo.appInfoWidth = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_app_info_container_width).toInt()
            titleInfo.appInfoHeight = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_app_info_container_height).toInt()
            titleInfo.textSize = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_title_text_size_dp)
            val shortcutInfo = info.deepShortcutInfo
            shortcutInfo.height = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_deep_shortcut_height_dp).toInt()
            shortcutInfo.horizontalPadding = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_deep_shortcut_horizontal_padding_dp).toInt()
            shortcutInfo.bottomPadding = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_deep_shortcut_bottom_padding_dp).toInt()
            shortcutInfo.textLeftPadding = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_deep_shortcut_text_left_padding_dp).toInt()
            shortcutInfo.textSize = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_deep_shortcut_text_size_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_height_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_top_padding_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_bottom_padding_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_left_padding_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_right_padding_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_icon_size_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_main_text_left_padding_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_title_view_height_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_sub_text_view_height_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_title_text_size_dp)
            QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_notification_sub_text_size_dp)
            val globalInfo = info.globalOptionInfo
            globalInfo.height = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_global_option_height_dp).toInt()
            globalInfo.labelTextSize = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_global_text_size_dp)
            globalInfo.iconSize = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.quick_option_global_option_icon_size_dp).toInt()
            val arrowInfo = info.arrowInfo
            arrowInfo.width = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.popup_arrow_width_dp).toInt()
            arrowInfo.height = QuickOptionLayoutInfo.dimensionRatio(res, smallestWidth, criteria,
                R.dimen.popup_arrow_height_dp).toInt()
        }
        globalOptionView =
            GlobalOptionView<T>(launcher, this, mAnchorView)
        val optionCount = globalOptionView.options.size

        val backupLayoutParams = layoutParams
        val factory = GlobalOptionAppInfo.FACTORY
        // The wide layout is used when the app-info side button applies or there are at least
        // three global options.
        backupLayoutParams.width =
            if (factory.isSupported(globalOptionView.launcher, mAnchorView.view) || optionCount >= 3) info.largeWidth
            else info.smallWidth
        // Add the main card
        outerFrame = FrameLayout(context)
        innerFrame = FrameLayout(context)
        addView(outerFrame)
        outerFrame!!.addView(innerFrame)

        // With the flag off, the background is an object whose methods do nothing, so the later
        // calls to it change nothing.
        background =
            if (FeatureFlags.QUICK_OPTION_BLUR_BACKGROUND) QuickOptionBlurBackground(launcher) else object : QuickOptionBackground {
                override fun updateBackground(rect: Rect, isAbove: Boolean) {}
                override fun setOutlineProvider(outlineProvider: ViewOutlineProvider?) {}
                override fun attachTo(layout: FrameLayout) {}
            }
        background!!.attachTo(innerFrame!!)

        // The content container is the parent that the title, the shortcuts container and the
        // global options container are inflated into.
        contentContainer =
            inflateAndAdd(R.layout.quickoption_container, innerFrame!!) as ViewGroup
        contentContainer!!.setPadding(0, 20, 0, 0)

        contentContainer!!.setBackgroundColor(QuickOptionColorUtils.getBackgroundColor(context))
        // Add the title.
        val title = inflateAndAdd(
            if (mAnchorView.view.tag as ItemInfo is FolderInfo2) R.layout.quickoption_folder_title
            else R.layout.quickoption_title, contentContainer!!
        ) as QuickOptionTitle
        titleView = title
        val titleAnchorView = mAnchorView
        val popupWidth = layoutParams.width
        title.anchorView = titleAnchorView
        title.itemInfo = titleAnchorView.view.tag as ItemInfo
        val titleLayoutInfo = QuickOptionLayoutInfo.INSTANCE.get(title.context) as QuickOptionLayoutInfo
        title.layoutParams.width = popupWidth
        val titleInfo = titleLayoutInfo.titleInfo
        title.layoutParams.height = titleInfo.containerHeight
        title.setPaddingRelative(titleInfo.paddingLeft, titleInfo.paddingTop, titleInfo.paddingRight, titleInfo.paddingBottom)
        title.setBackgroundColor(QuickOptionColorUtils.getChildBackgroundColor(title.context))
        val titleText = title.findViewById<TextView>(R.id.quickoption_title_text)!!
        val textLayoutInfo = QuickOptionLayoutInfo.INSTANCE.get(title.context) as QuickOptionLayoutInfo
        val textInfo = textLayoutInfo.titleInfo
        // The text width is what is left of the title after its paddings, the gap and the side
        // button area. Example: 600 - 24 - 24 - 8 - 48 = 496.
        titleText.layoutParams.width = title.layoutParams.width - textInfo.paddingLeft - textInfo.paddingRight -
            textInfo.gapBetweenAppInfo - textInfo.appInfoWidth
        // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled pixel value is used
        // directly.
        titleText.setTextSize(0, textInfo.textSize)
        var titleString = title.anchorView.title
        // An empty title on an item of type 2 is replaced by the folder hint string, shown in the
        // hint color.
        if (TextUtils.isEmpty(titleString)) {
            val titleItem = title.itemInfo
            if (titleItem != null && titleItem.itemType == 2) {
                titleString = title.context.resources.getString(R.string.folder_hint_text)
                titleText.setTextColor(
                    ResourcesCompat.getColor(
                        title.context.resources,
                        R.color.quick_option_popup_title_folder_hint_color, null
                    )
                )
            }
        }
        titleText.text = titleString
        // Add the side button of the title.
        val titleAnchor: View = titleView!!
        val targetView = mAnchorView.view
        val optionLauncher = globalOptionView.launcher
        // The side button is shown only when the app-info option supports this anchor. It is sized
        // to the title's app-info box and acts as that option when clicked.
        if (factory.isSupported(optionLauncher, targetView)) {
            val sideButton = titleAnchor.findViewById<ImageView>(R.id.quickoption_side_button)!!
            sideButton.visibility = VISIBLE
            val sideLayoutInfo = QuickOptionLayoutInfo.INSTANCE.get(optionLauncher as Context) as QuickOptionLayoutInfo
            val sideInfo = sideLayoutInfo.titleInfo
            sideButton.layoutParams.width = sideInfo.appInfoWidth
            sideButton.layoutParams.height = sideInfo.appInfoHeight
            val option = factory.create(optionLauncher, targetView)
            option.bindIconAndLabel(sideButton, null)
            sideButton.contentDescription = titleAnchor.resources.getString(option.labelRes)
            sideButton.setOnClickListener(option)
        }

        val itemType = originalItemInfo.itemType
        // The title row is hidden for item types 4 and 5.
        if (itemType == 5 || itemType == 4) {
            titleView!!.visibility = GONE
        }
        // Add the deep shortcuts.
        val container = DeepShortcutContainer<T>(launcher, this, mPopupItemDragHandler)
        deepShortcutContainer = container
        // At most five shortcut rows are created. The container height is the row height times the
        // count. Example: (48 + 8) × 3 = 168.
        val count = min(shortcutCount, 5)
        if (count > 0) {
            val shortcutPopup = container.popup
            container.container = shortcutPopup.inflateAndAdd(
                R.layout.deep_shortcuts_container,
                shortcutPopup.findViewById<ViewGroup>(R.id.quickoption_container) as ViewGroup
            ) as ViewGroup
            val containerContext = container.launcher as Context
            val containerLayoutInfo = QuickOptionLayoutInfo.INSTANCE.get(containerContext) as QuickOptionLayoutInfo
            val containerInfo = containerLayoutInfo.deepShortcutInfo
            container.container.layoutParams.height = (containerInfo.height + containerInfo.bottomPadding) * count
            container.container.setBackgroundColor(QuickOptionColorUtils.getChildBackgroundColor(containerContext))
            val shortcutViews = container.items
            for (index in 0 until count) {
                val shortcut = shortcutPopup.inflateAndAdd(R.layout.deep_shortcut, container.container) as DeepShortcutView
                val shortcutLayoutInfo = QuickOptionLayoutInfo.INSTANCE.get(containerContext) as QuickOptionLayoutInfo
                val shortcutInfo = shortcutLayoutInfo.deepShortcutInfo
                val shortcutHeight = shortcutInfo.height
                val bottomPadding = shortcutInfo.bottomPadding
                shortcut.layoutParams.height = shortcutHeight + bottomPadding
                // Each icon is a square the size of the row height. The label starts after the
                // icon's start margin, the icon and textLeftPadding.
                shortcut.setPaddingRelative(shortcutInfo.horizontalPadding, 0, 0, bottomPadding)
                val iconSize = shortcutInfo.height
                val textLeftPadding = shortcutInfo.textLeftPadding
                val iconView = shortcut.iconView
                if (iconView != null) {
                    val iconParams = iconView.layoutParams as ViewGroup.MarginLayoutParams
                    iconParams.width = iconSize
                    iconParams.height = iconSize
                    shortcut.bubbleText.setPaddingRelative(iconParams.marginStart + iconSize + textLeftPadding, 0, 0, 0)
                }
                shortcut.bubbleText.setTextSize(0, shortcutInfo.textSize)
                shortcut.setOnClickListener(DeepShortcutClickListener(container))
                val dragHandler = container.dragHandler
                shortcut.setOnLongClickListener(dragHandler)
                shortcut.setOnTouchListener(dragHandler)
                // Rows start transparent and are added to the container's item list. The next loop
                // then shows the first five at full alpha and hides any rows past index 4.
                shortcut.alpha = 0f
                shortcutViews.add(shortcut)
            }
            for (index in 0 until shortcutViews.size) {
                val shortcut = shortcutViews[index] as DeepShortcutView
                if (index >= 5) {
                    shortcut.visibility = GONE
                } else {
                    shortcut.alpha = 1f
                    shortcut.visibility = VISIBLE
                    shortcut.iconView.scaleX = 1f
                    shortcut.iconView.scaleY = 1f
                    shortcut.iconView.alpha = 1f
                    shortcut.bubbleText.alpha = 1f
                }
            }
        }
        // Add the global options.
        val optionPopup = globalOptionView.popup
        // The global options are inflated into their own container under quickoption_container,
        // each bound with the anchor's ItemInfo.
        globalOptionView.parentGroup = optionPopup.inflateAndAdd(
            R.layout.global_option_container,
            optionPopup.findViewById<ViewGroup>(R.id.quickoption_container) as ViewGroup
        ) as ViewGroup
        val options = globalOptionView.options
        if (Utilities.SUPPORTS_FOREACH) {
            options.forEach { option ->
                globalOptionView.bindOption(globalOptionView.parentGroup, option as GlobalOption, originalItemInfo)
            }
        } else {
            for (option in options) {
                globalOptionView.bindOption(globalOptionView.parentGroup, option as GlobalOption, originalItemInfo)
            }
        }
        // The first option takes focus when there is one, so keyboard navigation starts inside the
        // popup.
        if (globalOptionView.parentGroup.getChildAt(0) != null) {
            globalOptionView.parentGroup.getChildAt(0).requestFocus()
        }
        globalOptionView.parentGroup.layoutParams.height =
            (QuickOptionLayoutInfo.INSTANCE.get(globalOptionView.launcher as Context) as QuickOptionLayoutInfo).globalOptionInfo.height
        mAnchorView.view
        // Position 0 (above) is only a starting value that updateLayout() replaces in open(). The
        // anchor rect is tmpBounds, so getTargetObjectLocation() and this position share one Rect.
        val position = QuickOptionPopupPosition()
        position.position = 0
        position.launcher = launcher
        position.popup = this
        position.anchorRect = tmpBounds
        position.layoutInfo = info
        popupPosition = position
        open()
        // The anchor's dot stays hidden while the popup is open; animateClose() shows it again.
        mAnchorView.setForceHideDot(true)
        // The transition is set after the initial children are added, so only later child changes
        // animate.
        layoutTransition = LayoutTransition()

        // Shortcut and notification loading is posted to the front of the helper executor's queue.
        // The runnable gets a main-thread handler and the shortcut row list to update.
        if (Utilities.SUPPORTS_SHORTCUTS &&
            (!notificationKeys.isEmpty() || shortcutCount > 0)
        ) {
            val helperHandler = Executors.UI_HELPER_EXECUTOR.handler
            val mainHandler = Handler(Looper.getMainLooper())
            val shortcutViews = deepShortcutContainer.items
            val taskBarComponent = originalItemInfo.getTargetComponent()
            helperHandler.postAtFrontOfQueue(
                PopupUpdateRunnable(
                    notificationKeys, mLauncher, originalItemInfo, mainHandler,
                    this, taskBarComponent, shortcutViews
                )
            )
        }
    }

    /**
     * Update handler whose notification-dot callback has an empty body, so map updates passed to
     * it leave the popup unchanged. It calls LiveUpdateHandler with null for both arguments.
     */
    open inner class PopupDataUpdateHandler protected constructor() : LiveUpdateHandler(null, null) {
        final override fun updatePopupWithNotificationDots(
            map: HashMap<*, *>
        ) {
        }
    }
}
