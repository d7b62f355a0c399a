uniform mat4 uMVPMatrix;
uniform float uTime;
uniform float a_OpenMouth;
attribute vec3 a_Position;
attribute vec3 a_Color;
attribute vec3 a_DirectionVector;
attribute float a_ParticleStartTime;
varying vec3 v_Color;
varying float v_ElapsedTime;
void main() {
  v_Color = a_Color;
  v_ElapsedTime = uTime - a_ParticleStartTime;
  vec3 position = a_Position + a_DirectionVector * v_ElapsedTime * (1.0 + a_OpenMouth);
  gl_Position = uMVPMatrix * vec4(position, 1.0);
  gl_PointSize = 16.0;
}
