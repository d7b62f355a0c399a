precision mediump float;
uniform sampler2D uTexture;
uniform sampler2D uMask;
uniform vec2 uOffset;
varying vec2 vTexCoords;
void main() {
  float depth = texture2D(uMask, vTexCoords).r;
  gl_FragColor = texture2D(uTexture, vTexCoords + uOffset * depth);
}
