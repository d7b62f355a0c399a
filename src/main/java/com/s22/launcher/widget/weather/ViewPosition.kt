package com.s22.launcher.widget.weather

import androidx.annotation.Keep

@Keep
class ViewPosition
