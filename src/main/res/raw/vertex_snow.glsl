uniform mat4 uMVPMatrix;
attribute vec4 a_Position;
attribute float a_Scale;
attribute float a_Alpha;
varying float v_Alpha;
void main() {
  v_Alpha = a_Alpha;
  gl_Position = uMVPMatrix * a_Position;
  gl_PointSize = a_Scale;
}
