/*
 * Turns a list of image paths stored in shared preferences into a stack of textured OpenGL ES 2.0
 * layers, and shifts and rotates them with the device tilt for a parallax look. onSurfaceCreated
 * builds the shader programs and the particle and snow helpers. onSurfaceChanged sets the
 * projection and raises reloadRequested; the next onDrawFrame then drops the old textures, reads
 * the path list, applies any cfg.txt JSON through parseConfig and builds an ImageLayer per image,
 * with an optional mask. Every frame, onDrawFrame smooths the tilt, builds a camera per layer,
 * draws the layers in list order and then the snow. The config arrays, the layer list and the
 * reload flag are shared between the load step and the draw step.
 */
package wallpaper;

import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;

import camera.OrbitCamera;
import com.s22launcher.galaxy.launcher.R;
import effects.ParticleEmitter;
import glutil.ProjectionUtils;
import app.launcher.util.LauncherUtils2;
import glutil.TextureUtils;
import particles.ParticleUtils;
import particles.SnowEffect;
import com.s22.launcher.LauncherFlags;
import prefs.PrefListUtils;
import app.common.AppUtils;
import app.guide.DelayedTaskRunnable;

import java.util.Objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GLSurfaceView calls onSurfaceCreated, onSurfaceChanged and onDrawFrame on its render thread. The
 * layer list is rebuilt only inside onDrawFrame, and only after onSurfaceChanged has set
 * reloadRequested.
 */
public final class WallpaperRenderer implements GLSurfaceView.Renderer {
    /**
     * Static, so the landscape value that any constructor sets applies to every renderer in the
     * process. In depth mode it is used as the orbit camera's radius.
     */
    public static float cameraDistance = 2.0f;
    /**
     * Per-layer scale flags from cfg.txt. They are used only when enableScale has exactly one
     * entry per loaded layer; otherwise every layer keeps a scale of 1.
     */
    public boolean[] enableScale, scaleUp;
    /**
     * Per-layer values from cfg.txt, indexed by the layer's position in the list. They are null
     * when the config lacks the key or gives an empty array, and a null array leaves that layer
     * property unchanged.
     */
    public float[] pixelX, pixelY, offsetX, offsetY, angleX, angleY;
    /**
     * setGravity and setRotation write tiltX/tiltY in the range -1..1, while onDrawFrame reads
     * currentTiltX/currentTiltY. frameDelta is the time between frames in seconds, and it serves
     * as the smoothing factor when depth mode is off.
     */
    public float aspectRatio, tiltX, tiltY, currentTiltX, currentTiltY, frameDelta;
    public int surfaceHeight, surfaceWidth;
    /**
     * Handle to the running animation schedule, so startAnimation can cancel the previous one
     * before it starts another.
     */
    public ScheduledFuture animationFuture;
    /**
     * Set when the surface size changes. It makes the next onDrawFrame rebuild every layer from
     * preferences and is cleared once that rebuild ends.
     */
    public boolean reloadRequested;
    /**
     * Wall-clock milliseconds of the last frame. A zero value means no frame has run yet, so
     * frameDelta is not computed.
     */
    public long lastFrameTime;
    public ParticleEmitter particleEmitter;
    public SnowEffect snowEffect;
    /**
     * projection * view, rebuilt for each layer just before that layer is drawn.
     */
    public final float[] mvpMatrix = new float[16];
    /**
     * Perspective frustum, set only in onSurfaceChanged.
     */
    public final float[] projectionMatrix = new float[16];
    /**
     * Rebuilt for each layer in onDrawFrame, because every layer gets its own camera offset,
     * rotation and scale.
     */
    public final float[] viewMatrix = new float[16];
    /**
     * One worker thread, so runs of animationTask never overlap.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * ImageLayer objects in the order their paths were read. Index 0 is drawn first, so later
     * layers blend over it, and by default it gets the largest movement factor.
     */
    public final ArrayList layers = new ArrayList();
    public final DelayedTaskRunnable animationTask = new DelayedTaskRunnable(this, 4);
    /**
     * Carries over between frames, which is what lets each frame ease toward targetOffset instead
     * of jumping to it.
     */
    public final float[] smoothedOffset = new float[2];
    public final float[] targetOffset = new float[2];
    /**
     * Reused by each reload; it is cleared and then refilled from the preference list.
     */
    public final ArrayList imagePaths = new ArrayList();
    /**
     * Multiplies the tilt before smoothing; 1 leaves the tilt unscaled.
     */
    public float sensitivityX = 1.0f;
    public float sensitivityY = 1.0f;
    public boolean snowEnabled = false;
    /**
     * Chooses the preference key: "picPreURL" in preview mode, "picURL" otherwise.
     */
    public boolean previewMode = false;
    /**
     * Starts true, and loading any mask sets it true again. When true, each layer gets an orbit
     * camera and a scale animation; when false, it gets a simple shifted camera.
     */
    public boolean depthEnabled = true;
    /**
     * One camera object, overwritten for each layer within a frame.
     */
    public final OrbitCamera orbitCamera = new OrbitCamera();
    public final Context context;
    /**
     * Stored as Object and cast to WallpaperGLView wherever it is used.
     */
    public final Object surfaceView;
    public final SharedPreferences preferences;
    /**
     * Computed from the first bitmap decoded after a reload; null means it has not been computed
     * yet.
     */
    public WallpaperColors wallpaperColors = null;

    /**
     * Does nothing once colors exist, so only the first bitmap of a reload decides them. Palette
     * picks the dominant color, or black when it finds none, and that one color fills the primary,
     * secondary and tertiary slots.
     */
    public final void updateWallpaperColors(Bitmap bitmap) {
        if (LauncherFlags.supportsWallpaperColors && wallpaperColors == null) {
            int color = Palette.from(bitmap).generate().getDominantColor(Color.BLACK);
            Color valueOf = Color.valueOf(color);
            wallpaperColors = new WallpaperColors(valueOf, Color.valueOf(color), Color.valueOf(color));
        }
    }

    /**
     * Stores the context, view and default preferences. A landscape orientation (value 2) pulls
     * the shared camera distance in from 2.0 to 1.3.
     */
    public WallpaperRenderer(Context context, WallpaperGLView view, boolean preview) {
        new ArrayList<>();
        this.context = context;
        this.surfaceView = view;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.previewMode = preview;
        if (context.getResources().getConfiguration().orientation == 2) {
            cameraDistance = 1.3f;
        }
    }

    /**
     * Resets lastFrameTime so the first frameDelta after a restart is small. It cancels any
     * earlier schedule, interrupting it if it is running, and then runs animationTask immediately
     * and every 16 ms after that, roughly 60 times a second.
     */
    public final void startAnimation() {
        this.lastFrameTime = System.currentTimeMillis();
        Future future = this.animationFuture;
        if (future != null) {
            future.cancel(true);
        }
        TimeUnit unit = TimeUnit.MILLISECONDS;
        this.animationFuture = this.scheduler.scheduleAtFixedRate(this.animationTask, 0L, 16L, unit);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        // Blending on, with source-alpha blending for color and additive blending for alpha.
        // onDrawFrame replaces this with its own blend function on every frame.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        // Pass-through vertex shader: it hands the texture coordinates on and multiplies the
        // position by uMVPMatrix.
        int basicVertexShader = AppUtils.loadShader(GLES20.GL_VERTEX_SHADER, "uniform mat4 uMVPMatrix;attribute vec4 aPosition;attribute vec2 aTexCoords;varying vec2 vTexCoords;void main(){  vTexCoords = aTexCoords;  gl_Position = uMVPMatrix * aPosition;}");
        int basicFragmentShader = AppUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoords;void main(){  gl_FragColor = texture2D(uTexture, vTexCoords);}");
        // The program for layers without a mask. It is stored statically on ImageLayer, so this
        // method must run before any layer is drawn.
        ImageLayer.basicProgram = AppUtils.linkProgram(basicVertexShader, basicFragmentShader);
        String vertexSource = LauncherUtils2.readRawResource(R.raw.vertex, this.context);
        String fragmentSource = LauncherUtils2.readRawResource(R.raw.fragment, this.context);
        int maskVertexShader = AppUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int maskFragmentShader = AppUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // The program for layers with a mask, built from the raw vertex and fragment resources.
        ImageLayer.maskProgram = AppUtils.linkProgram(maskVertexShader, maskFragmentShader);
        ParticleEmitter emitter = new ParticleEmitter();
        emitter.matrix = new float[16];
        new Random();
        System.nanoTime();
        Color.rgb(255, 255, 255);
        // 1000 floats at 4 bytes each is exactly the 4000-byte direct buffer allocated below.
        // Native byte order is what GL expects, and the buffer is rewound to position 0 after it
        // is filled.
        float[] particleData = new float[1000];
        int particleCount = ParticleUtils.particleCount;
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(4000);
        allocateDirect.order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        asFloatBuffer.put(particleData);
        ((Buffer) asFloatBuffer).position(0);
        this.particleEmitter = emitter;
        // Particle program linked from its own raw shader pair.
        emitter.program = ParticleUtils.createProgram(LauncherUtils2.readRawResource(R.raw.vertex_particle, this.context),
                LauncherUtils2.readRawResource(R.raw.fragment_particle, this.context));
        GLES20.glGetUniformLocation(emitter.program, "uMVPMatrix");
        GLES20.glGetUniformLocation(emitter.program, "uTime");
        GLES20.glGetUniformLocation(emitter.program, "a_OpenMouth");
        GLES20.glGetAttribLocation(emitter.program, "a_Position");
        GLES20.glGetAttribLocation(emitter.program, "a_Color");
        GLES20.glGetAttribLocation(emitter.program, "a_DirectionVector");
        GLES20.glGetAttribLocation(emitter.program, "a_ParticleStartTime");
        TextureUtils.loadTexture(R.drawable.particle_texture, this.context);
        // Snow starts with 40 flakes and initialized=false. Its projection matrix is filled in
        // onSurfaceChanged.
        SnowEffect snow = new SnowEffect();
        snow.projectionMatrix = new float[16];
        snow.viewMatrix = new float[16];
        snow.mvpMatrix = new float[16];
        snow.flakeCount = 40;
        snow.initialized = false;
        snow.flakes = new ArrayList<>();
        this.snowEffect = snow;
        String snowVertexSource = LauncherUtils2.readRawResource(R.raw.vertex_snow, this.context);
        String snowFragmentSource = LauncherUtils2.readRawResource(R.raw.fragment_snow, this.context);
        // The uniform and attribute handles are looked up once here and kept on the snow object
        // for its draw calls.
        snow.program = ParticleUtils.createProgram(snowVertexSource, snowFragmentSource);
        snow.mvpMatrixHandle = GLES20.glGetUniformLocation(snow.program, "uMVPMatrix");
        snow.positionHandle = GLES20.glGetAttribLocation(snow.program, "a_Position");
        snow.scaleHandle = GLES20.glGetAttribLocation(snow.program, "a_Scale");
        snow.alphaHandle = GLES20.glGetAttribLocation(snow.program, "a_Alpha");
        snow.textureId = TextureUtils.loadTexture(R.drawable.snowflake_particle, this.context);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Guards the aspect-ratio division below; a zero height is treated as 1.
        if (height == 0) {
            height = 1;
        }
        int currentWidth = this.surfaceWidth;
        // A callback with an unchanged size does nothing, so it neither reloads the layers nor
        // requests a render.
        if (width != currentWidth || height != this.surfaceHeight) {
            this.aspectRatio = ((float) width) / ((float) height);
            this.surfaceHeight = height;
            this.surfaceWidth = width;
            GLES20.glViewport(0, 0, width, height);
            // The near plane at z=1 is 1 unit tall (-0.5..0.5) and aspectRatio units wide, and the
            // far plane is at 15. For example, 1080x1920 gives an aspect of 0.5625, so left/right
            // = ±0.28125.
            Matrix.frustumM(this.projectionMatrix, 0, (-this.aspectRatio) / 2.0f, this.aspectRatio / 2.0f, -0.5f, 0.5f, 1.0f, 15.0f);
            // A size change forces a full reload of the layers on the next frame.
            this.reloadRequested = true;
            ParticleEmitter emitter = this.particleEmitter;
            // Null if this callback arrives before onSurfaceCreated has built the emitter.
            if (emitter != null) {
                ProjectionUtils.setupProjection(emitter.matrix, this.aspectRatio);
            }
            // Gives the snow its own projection for the new aspect ratio.
            ProjectionUtils.setupProjection(this.snowEffect.projectionMatrix, this.aspectRatio);
            ((WallpaperGLView) this.surfaceView).requestRender();
        }
    }

    @Override
    public final void onDrawFrame(GL10 gl10) {
        ArrayList layers = this.layers;
        // The rebuild runs on the GL thread because texture deletion and creation need the current
        // GL context.
        if (this.reloadRequested) {
            if (LauncherFlags.supportsWallpaperColors) {
                // Clearing the cached colors lets the first bitmap of the new set recompute them.
                this.wallpaperColors = null;
            }
            // Frees each old layer's color texture and mask texture before the list is cleared.
            // Without this the GL texture ids would leak.
            for (Object obj : layers) {
                ImageLayer layer = (ImageLayer) obj;
                int[] textureIds = layer.quadTexture;
                if (textureIds != null) {
                    GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
                    layer.quadTexture = null;
                }
                int[] maskTextureIds = layer.gridTexture;
                if (maskTextureIds != null) {
                    GLES20.glDeleteTextures(maskTextureIds.length, maskTextureIds, 0);
                    layer.gridTexture = null;
                }
            }
            layers.clear();
            ArrayList paths = this.imagePaths;
            paths.clear();
            // Resets the config arrays so that a path list without cfg.txt does not reuse the
            // previous set's values.
            this.enableScale = null;
            this.scaleUp = null;
            this.offsetX = null;
            this.offsetY = null;
            this.pixelX = null;
            this.pixelY = null;
            this.angleX = null;
            this.angleY = null;
            if (this.previewMode) {
                PrefListUtils.loadStringList(paths, this.preferences, "picPreURL");
            } else {
                PrefListUtils.loadStringList(paths, this.preferences, "picURL");
            }
            Objects.toString(paths);
            // Holds the tag of the last image path that reached tag parsing; it decides the snow
            // settings after the loop.
            String tag = "";
            try {
                AssetManager assets = this.context.getAssets();
                String layerName = "";
                // Paths starting with "data" are assets, all others are files
                for (int index = 0; index < paths.size(); index++) {
                    String path = (String) paths.get(index);
                    // Config files only fill the arrays; those arrays are applied in the second
                    // loop, so the position of cfg.txt in the list does not matter. Each cfg.txt
                    // replaces all eight arrays, so the last one wins.
                    if (path.endsWith("cfg.txt")) {
                        if (path.startsWith("data")) {
                            parseConfig(readAsset(this.context, path));
                        } else {
                            parseConfig(readFile(path));
                        }
                    } else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp") || path.endsWith(".jpeg")) {
                        // The extension includes the dot, for example ".png".
                        String extension = path.substring(path.lastIndexOf("."));
                        // Mask images such as "sky_mask.png" or "skyMsk.png" are not layers
                        // themselves; they are picked up by the image they belong to.
                        if (path.endsWith("_mask" + extension) || path.endsWith("Msk" + extension)) {
                            continue;
                        }
                        // Takes the file name without its extension, for example
                        // "data/w/1_a_b_0.2_-0.1.png" becomes "1_a_b_0.2_-0.1". The second loop
                        // parses this label for offsets.
                        String[] segments = path.split("/");
                        if (segments.length > 0) {
                            layerName = segments[segments.length - 1].trim();
                            if (layerName.lastIndexOf(".") < 0) {
                                continue;
                            }
                            layerName = layerName.substring(0, layerName.lastIndexOf("."));
                        }
                        // For "sky.png" the candidates are "sky_mask.png" and then "skyMsk.png".
                        String maskPath = path.substring(0, path.lastIndexOf(".")) + "_mask" + extension;
                        String altMaskPath = path.substring(0, path.lastIndexOf(".")) + "Msk" + extension;
                        if (path.startsWith("data")) {
                            // The whole path is split on "_", and the tag is part 1 when there are
                            // at least three parts. For example, "data/a_snowleopard_1.png" gives
                            // the tag "snowleopard".
                            String[] tagParts = ((String) paths.get(index)).split("_");
                            if (tagParts.length > 2) {
                                tag = tagParts[1];
                            } else {
                                tag = "";
                            }
                            InputStream inputStream;
                            try {
                                inputStream = assets.open((String) paths.get(index));
                            } catch (IOException ignored) {
                                // An asset that cannot be opened is skipped, and no layer is added
                                // for it.
                                continue;
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            updateWallpaperColors(bitmap);
                            ImageLayer layer = new ImageLayer(bitmap);
                            layer.label = layerName;
                            try {
                                // Tries the "_mask" asset first and falls back to "Msk" if
                                // opening, decoding or building fails. If both fail, the layer is
                                // kept and drawn without a mask.
                                layer.buildGrid(BitmapFactory.decodeStream(assets.open(maskPath)));
                                this.depthEnabled = true;
                            } catch (Exception unused) {
                                try {
                                    layer.buildGrid(BitmapFactory.decodeStream(assets.open(altMaskPath)));
                                    this.depthEnabled = true;
                                } catch (Exception unused2) {
                                    // The layer has no mask
                                }
                            }
                            layers.add(layer);
                        } else {
                            File file = new File(path);
                            // Missing paths and directories are skipped before any tag parsing or
                            // decoding.
                            if (!file.exists() || file.isDirectory()) {
                                continue;
                            }
                            String[] tagParts = ((String) paths.get(index)).split("_");
                            if (tagParts.length > 2) {
                                tag = tagParts[1];
                            } else {
                                tag = "";
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream((String) paths.get(index)));
                            updateWallpaperColors(bitmap);
                            ImageLayer layer = new ImageLayer(bitmap);
                            layer.label = layerName;
                            File maskFile = new File(maskPath);
                            File altMaskFile = new File(altMaskPath);
                            // For files, the existence checks choose the mask: "_mask" wins over
                            // "Msk". If building the mask throws, the error is logged and the
                            // layer stays without a mask.
                            if (maskFile.exists()) {
                                try {
                                    layer.buildGrid(BitmapFactory.decodeFile(maskPath));
                                    this.depthEnabled = true;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else if (altMaskFile.exists()) {
                                try {
                                    layer.buildGrid(BitmapFactory.decodeFile(altMaskPath));
                                    this.depthEnabled = true;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                            layers.add(layer);
                        }
                    }
                }
                // Second pass: now that the final layer count is known, it assigns scale, movement
                // factors, angles and mask offsets to each layer.
                for (int index = 0; index < layers.size(); index++) {
                    ImageLayer layer = (ImageLayer) layers.get(index);
                    if (this.depthEnabled) {
                        boolean[] enableScale = this.enableScale;
                        // Per-layer scales apply only when enableScale has one entry per layer.
                        // For example, enableScale[i]=true and scaleUp[i]=true give scaleX 1.0 and
                        // scaleY 1.1, and the draw loop animates the scale between those two
                        // values.
                        if (enableScale == null || this.scaleUp == null || enableScale.length != layers.size()) {
                            layer.scaleX = 1.0f;
                            layer.scaleY = 1.0f;
                        } else if (this.enableScale[index]) {
                            if (this.scaleUp[index]) {
                                layer.scaleX = 1.0f;
                                layer.scaleY = 1.1f;
                            } else {
                                layer.scaleX = 1.1f;
                                layer.scaleY = 1.0f;
                            }
                        } else {
                            layer.scaleX = 1.0f;
                            layer.scaleY = 1.0f;
                        }
                    }
                    // A name like a_b_c_x_y carries the layer's own offsets
                    String name = layer.label;
                    float parsedX = 0.0f;
                    float parsedY = 0.0f;
                    boolean hasOffset = false;
                    if (!TextUtils.isEmpty(name)) {
                        String[] nameParts = name.split("_");
                        // The label must have exactly five "_" parts, with parts 3 and 4 as
                        // numbers in -1..1. For example, "l_a_b_0.5_-0.25" gives sizeX 0.5 and
                        // sizeY -0.25. A bad number or a value out of range falls back to the
                        // default below.
                        if (nameParts.length == 5) {
                            try {
                                parsedX = Float.parseFloat(nameParts[3].trim());
                                parsedY = Float.parseFloat(nameParts[4].trim());
                                if (parsedX <= 1.0d && parsedY <= 1.0d && parsedX >= -1.0f && parsedY >= -1.0f) {
                                    hasOffset = true;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    if (hasOffset) {
                        layer.sizeX = Math.min(1.0f, Math.max(-1.0f, parsedX));
                        layer.sizeY = Math.min(1.0f, Math.max(-1.0f, parsedY));
                    } else {
                        // The default factor is (n - i) / n, so with 4 layers the factors are 1.0,
                        // 0.75, 0.5 and 0.25, and the first layer moves the most.
                        layer.sizeX = (((float) (layers.size() - index)) * 1.0f) / ((float) layers.size());
                        layer.sizeY = (((float) (layers.size() - index)) * 1.0f) / ((float) layers.size());
                    }
                    // The config arrays are read by layer index. An array shorter than the layer
                    // list throws at the first missing index, and the outer catch then ends this
                    // pass, so later layers keep their earlier values.
                    float[] angleXs = this.angleX;
                    if (angleXs != null) {
                        layer.angleX = angleXs[index];
                    }
                    float[] angleYs = this.angleY;
                    if (angleYs != null) {
                        layer.angleY = angleYs[index];
                    }
                    float[] offsetXs = this.offsetX;
                    if (offsetXs != null) {
                        // offsetX/offsetY from the config override both the values parsed from the
                        // label and the default factors.
                        layer.sizeX = offsetXs[index];
                    }
                    float[] offsetYs = this.offsetY;
                    if (offsetYs != null) {
                        layer.sizeY = offsetYs[index];
                    }
                    float[] pixelXs = this.pixelX;
                    if (pixelXs != null) {
                        // pixelX/pixelY scale the mask offset that is passed to the mask shader in
                        // depth mode.
                        layer.midpoint = pixelXs[index];
                    }
                    float[] pixelYs = this.pixelY;
                    if (pixelYs != null) {
                        layer.amplitude = pixelYs[index];
                    }
                }
            } catch (FileNotFoundException e4) {
                e4.printStackTrace();
            } catch (Exception ignored) {
                // Loading stops here and keeps the layers read so far
            }
            // Snow turns on when the tag is exactly "snowleopard" or contains "[snowflake]". Tags
            // that contain "snowscape" or "snowleopard" get 80 flakes; all others get 40.
            if (TextUtils.equals(tag, "snowleopard") || (tag != null && tag.contains("[snowflake]"))) {
                this.snowEnabled = true;
                if (tag.contains("snowscape") || tag.contains("snowleopard")) {
                    this.snowEffect.setFlakeCount(80);
                } else {
                    this.snowEffect.setFlakeCount(40);
                }
            } else {
                this.snowEnabled = false;
            }
            WallpaperGLView view = (WallpaperGLView) this.surfaceView;
            if (view != null) {
                // Tells the view whether at least one layer loaded.
                view.onLayersLoaded(layers.size() > 0);
            }
            if (this.previewMode) {
                layers.size();
            }
            // Cleared only after the whole load, so one reload runs per size change.
            this.reloadRequested = false;
        }
        // Clears to opaque black. The blend function below (ONE, ONE_MINUS_SRC_ALPHA) treats layer
        // colors as already multiplied by alpha.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        float[] target = this.targetOffset;
        target[0] = this.currentTiltX * this.sensitivityX;
        target[1] = this.currentTiltY * this.sensitivityY;
        // Exponential smoothing. With a factor of 0.3 and a steady target of 1, the smoothed value
        // goes 0.3, 0.51, 0.657 and so on. Without depth the factor is frameDelta, for example
        // 0.016 at 16 ms per frame, so the motion is far slower.
        float smoothing = this.depthEnabled ? 0.3f : this.frameDelta;
        float[] smoothed = this.smoothedOffset;
        smoothed[0] = (target[0] * smoothing) + (smoothed[0] * (1.0f - smoothing));
        smoothed[1] = (target[1] * smoothing) + (smoothed[1] * (1.0f - smoothing));
        int size = layers.size();
        int index = 0;
        while (index < size) {
            ImageLayer layer = (ImageLayer) layers.get(index);
            index++;
            // The horizontal room is the part of the layer's width, widened by spread, that
            // extends past the screen, and it is never negative. For example, spread 0.1, layer
            // aspect 0.75 and screen 0.5625 give 0.825 - 0.5625 = 0.2625, and with a tilt of 0.5
            // and sizeX 1 the shift is 0.13125.
            float shiftX = Math.max(0.0f, (layer.spread + 1.0f) * layer.aspectRatio - this.aspectRatio) * smoothed[0] * layer.sizeX;
            // Vertical movement depends only on spread, not on how much the image overflows the
            // screen.
            float shiftY = layer.spread * smoothed[1] * layer.sizeY;
            float[] maskOffset = layer.offset;
            if (this.depthEnabled) {
                // Only layers with a mask get a mask offset; it is the smoothed tilt scaled by
                // pixelX/pixelY.
                if (layer.gridBuilt) {
                    maskOffset[0] = smoothed[0] * layer.midpoint;
                    maskOffset[1] = smoothed[1] * layer.amplitude;
                }
                // Pitch and yaw are in degrees: the tilt times the layer's angle. For example,
                // angleX 10 and tilt 0.5 give a yaw of 5°. The eye sits on a sphere of radius
                // cameraDistance and looks at the origin, so with a radius of 2 and no pitch the
                // eye is at about (0.174, 0, 1.992).
                float pitch = smoothed[1] * layer.angleY;
                float yaw = smoothed[0] * layer.angleX;
                OrbitCamera camera = this.orbitCamera;
                camera.pitch = pitch;
                camera.yaw = yaw;
                camera.radius = cameraDistance;
                camera.eyeY = (float) Math.sin(pitch * Math.PI / 180.0) * camera.radius;
                double cosPitch = Math.cos(camera.pitch * Math.PI / 180.0);
                camera.eyeX = (float) (Math.sin(camera.yaw * Math.PI / 180.0) * (cosPitch * camera.radius));
                double horizontal = Math.cos(camera.pitch * Math.PI / 180.0) * camera.radius;
                float eyeZ = (float) (Math.cos(camera.yaw * Math.PI / 180.0) * horizontal);
                Matrix.setLookAtM(this.viewMatrix, 0, camera.eyeX, camera.eyeY, eyeZ, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
                // The pan is applied after the orbit, so every layer also slides by its own shift.
                Matrix.translateM(this.viewMatrix, 0, -shiftX, -shiftY, 0.0f);
                // A startTime of 0 marks the start of a 3-second cycle. Once progress passes 1,
                // the cycle restarts and the direction flips, so the scale goes back and forth.
                if (layer.startTime == 0) {
                    layer.startTime = System.currentTimeMillis();
                }
                float progress = ((float) (System.currentTimeMillis() - layer.startTime)) / 3000.0f;
                layer.progress = progress;
                if (progress > 1.0f) {
                    layer.progress = 0.0f;
                    layer.startTime = 0;
                    layer.animating = !layer.animating;
                }
                float scale = layer.scaleX;
                // When the two scales are equal, no animation is needed. Otherwise the scale is
                // interpolated from scaleX to scaleY, and in reverse while animating is true. For
                // example, 1.0 and 1.1 at an interpolation of 0.5 give 1.05.
                if (scale != layer.scaleY) {
                    float interpolation = layer.animating ? layer.interpolator.getInterpolation(1.0f - layer.progress) : layer.interpolator.getInterpolation(layer.progress);
                    float scaleFrom = layer.scaleX;
                    scale = (layer.scaleY * interpolation) + ((1.0f - interpolation) * scaleFrom);
                }
                // The same factor on all three axes keeps the layer's proportions.
                Matrix.scaleM(this.viewMatrix, 0, scale, scale, scale);
            } else {
                // Without depth, the camera at z=2 looks straight ahead and simply pans by the
                // shift, with no rotation and no scaling.
                Matrix.setLookAtM(this.viewMatrix, 0, shiftX, shiftY, 2.0f, shiftX, shiftY, 0.0f, 0.0f, 1.0f, 0.0f);
            }
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            // Layers that are not ready are skipped but still took part in the camera setup for
            // this frame.
            if (layer.ready) {
                // Layers without a mask are drawn as a plain textured quad. The vertex count is
                // quadVertices.length / 3 because each position has 3 floats.
                if (!layer.gridBuilt) {
                    GLES20.glUseProgram(ImageLayer.basicProgram);
                    int program = ImageLayer.basicProgram;
                    GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, this.mvpMatrix, 0);
                    int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
                    GLES20.glEnableVertexAttribArray(positionHandle);
                    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, layer.quadVertexBuffer);
                    int texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoords");
                    GLES20.glEnableVertexAttribArray(texCoordHandle);
                    GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, layer.quadBuffer);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layer.quadTexture[0]);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, layer.quadVertices.length / 3);
                    GLES20.glDisableVertexAttribArray(positionHandle);
                    GLES20.glDisableVertexAttribArray(texCoordHandle);
                } else {
                    // Layers with a mask bind the color texture to unit 0 and the mask to unit 1,
                    // pass uOffset, and draw the grid as indexed triangles. The unsigned short
                    // indices cap the grid at 65536 vertices.
                    GLES20.glUseProgram(ImageLayer.maskProgram);
                    int program = ImageLayer.maskProgram;
                    GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, this.mvpMatrix, 0);
                    int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
                    GLES20.glEnableVertexAttribArray(positionHandle);
                    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, layer.vertexBuffer);
                    int texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoords");
                    GLES20.glEnableVertexAttribArray(texCoordHandle);
                    GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, layer.uvBuffer);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layer.quadTexture[0]);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layer.gridTexture[0]);
                    GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uMask"), 1);
                    GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"), maskOffset[0], maskOffset[1]);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, layer.gridIndices.length, GLES20.GL_UNSIGNED_SHORT, layer.indexBuffer);
                    GLES20.glDisableVertexAttribArray(positionHandle);
                    GLES20.glDisableVertexAttribArray(texCoordHandle);
                }
            }
        }
        // Blending is switched off after the layers, before the snow is drawn.
        GLES20.glDisable(GLES20.GL_BLEND);
        if (this.snowEnabled) {
            this.snowEffect.draw();
        }
        // The frame time in seconds, for example 0.016 for 16 ms. It is skipped while
        // lastFrameTime is still 0.
        if (this.lastFrameTime != 0) {
            this.frameDelta = ((float) (System.currentTimeMillis() - this.lastFrameTime)) / 1000.0f;
        }
        this.lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Divides by 9.8, the acceleration of standard gravity, and clamps to -1..1. For example, 4.9
     * gives 0.5 and 12 gives 1.
     */
    public final void setGravity(float x, float y) {
        this.tiltX = Math.max(Math.min(x / 9.8f, 1.0f), -1.0f);
        this.tiltY = Math.max(Math.min(y / 9.8f, 1.0f), -1.0f);
    }

    /**
     * Takes the sine of angles given in radians, so the results are already within -1..1. For
     * example, π/6 gives 0.5.
     */
    public final void setRotation(float x, float y) {
        this.tiltX = (float) Math.sin((double) x);
        this.tiltY = (float) Math.sin((double) y);
    }

    /**
     * Reads as many bytes as available() reports, in a single read, and decodes them as UTF-8. It
     * returns null if opening or reading fails, which parseConfig treats as empty input.
     */
    public static String readAsset(Context context, String path) {
        String text = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            int available = inputStream.available();
            byte[] bytes = new byte[available];
            inputStream.read(bytes);
            text = new String(bytes, 0, available, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * Returns "" when the file does not exist. Each line is appended with "\n", so the original
     * line endings are not kept.
     */
    public static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        File file = new File(path);
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append("\n");
                }
                bufferedReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Empty or null input changes nothing. Otherwise all eight arrays are replaced, and keys that
     * are missing become null. If the text is not valid JSON, the error is logged and every array
     * keeps its value. If an array element fails to parse, the fields before it are already set
     * and the rest stay as they were.
     */
    public final void parseConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                this.enableScale = parseBooleanArray(jSONObject.optJSONArray("enableScale"));
                this.scaleUp = parseBooleanArray(jSONObject.optJSONArray("scaleUp"));
                this.offsetX = parseFloatArray(jSONObject.optJSONArray("offsetX"));
                this.offsetY = parseFloatArray(jSONObject.optJSONArray("offsetY"));
                this.pixelX = parseFloatArray(jSONObject.optJSONArray("pixelX"));
                this.pixelY = parseFloatArray(jSONObject.optJSONArray("pixelY"));
                this.angleX = parseFloatArray(jSONObject.optJSONArray("angleX"));
                this.angleY = parseFloatArray(jSONObject.optJSONArray("angleY"));
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a missing or empty array, which callers treat the same as the key being
     * absent. An element that can't be read as a boolean throws JSONException.
     */
    public static boolean[] parseBooleanArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            boolean[] values = new boolean[jsonArray.length()];
            for (int index = 0; index < jsonArray.length(); index++) {
                values[index] = jsonArray.getBoolean(index);
            }
            return values;
        }
        return null;
    }

    /**
     * Each element is read as a double and narrowed to float. A missing or empty array gives null.
     */
    public static float[] parseFloatArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            float[] values = new float[jsonArray.length()];
            for (int index = 0; index < jsonArray.length(); index++) {
                values[index] = (float) jsonArray.getDouble(index);
            }
            return values;
        }
        return null;
    }
}
