#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into target/classes, res/ compiled),
# compiles src/main/res, links everything with aapt2 into target/resources.apk, writes the R
# classes to target/generated-sources/r and points Robolectric at the manifest and the apk.
set -euo pipefail
FRAMEWORK="$1"
M2_REPOSITORY="$2"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
APP_PACKAGE=com.s22launcher.galaxy.launcher
# R classes the code names besides the app's own; R files that the sources hold are left out.
CODE_R_PACKAGES="com.s22.launcher androidx.loader com.ironsource.sdk.mediation com.google.android.material com.cyratra.android androidx.appcompat com.umeng.umzid com.ironsource.adapters.admob com.gardera.launcher"
HELD_R="$(cd "$BASE/src/main/java" && find . -name R.java | sed 's|^\./||; s|/R\.java$||; s|/|.|g')"

rm -rf "$T/aarx" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aarx" "$T/flat" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

overlays=()
for aar in "$T"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name="$(basename "$aar" .aar)"
  dir="$T/aarx/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # android:lStar (API 31) is not in the API-29 framework-res.apk that aapt2 links against
    find "$dir/res" -name '*.xml' -exec sed -i -e '/name="android:lStar"/d' -e 's/ android:lStar="[^"]*"//g' {} +
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
  fi
done

if [ -d "$BASE/src/main/res" ]; then
  aapt2 compile --dir "$BASE/src/main/res" -o "$T/flat/app.zip"
  overlays+=(-R "$T/flat/app.zip")
fi

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt2 link -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" \
  -o "$T/resources.apk" --java "$T/generated-sources/r" --output-text-symbols "$T/R.txt" \
  --auto-add-overlay --no-version-vectors "${assets[@]}" "${overlays[@]}"

# Writes package $1's R class: the symbols listed in file $2 (an R.txt), with the app's final ids.
write_r() {
  local out="$T/generated-sources/r/${1//.//}"
  mkdir -p "$out"
  awk -v pkg="$1" '
    FNR == NR { key = $2 " " $3; line[key] = $0; next }
    # android:lStar, taken out above, is read through the library attr lStar (its compat fallback)
    { key = $2 " " $3; if (!(key in line)) sub(/_android_lStar$/, "_lStar", key) }
    key in line && !seen[$2 " " $3]++ { v = line[key]; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); print $1 " " $2 " " $3 " " v }
  ' "$T/R.txt" "$2" | sort -k2,2 -s | awk -v pkg="$1" '
    BEGIN { print "package " pkg ";\n\npublic final class R {" }
    $2 != type { if (type != "") print "    }"; type = $2; print "    public static final class " type " {" }
    { value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      print "        public static final " $1 " " $3 " = " value ";" }
    END { if (type != "") print "    }"; print "}" }
  ' > "$out/R.java"
}

done_packages=" $APP_PACKAGE $(echo $HELD_R) "
: > "$T/library-symbols.txt"
for dir in "$T"/aarx/*/; do
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  [ -f "$dir/R.txt" ] || continue
  cat "$dir/R.txt" >> "$T/library-symbols.txt"
  case "$done_packages" in *" $pkg "*) continue ;; esac
  write_r "$pkg" "$dir/R.txt"
  done_packages="$done_packages$pkg "
done
# The app's own modules whose R the code names get the symbols of the app's own resources.
awk 'FNR == NR { lib[$2 " " $3]; next } !(($2 " " $3) in lib)' "$T/library-symbols.txt" "$T/R.txt" > "$T/app-symbols.txt"
for pkg in $CODE_R_PACKAGES; do
  case "$done_packages" in *" $pkg "*) continue ;; esac
  write_r "$pkg" "$T/app-symbols.txt"
done

# Robolectric's native graphics takes its fonts from the classpath resource "fonts/"; the app's own
# package `fonts` in target/classes would shadow it, so the fonts go first, into test-classes.
FONTS_JAR="$M2_REPOSITORY/org/robolectric/nativeruntime-dist-compat/1.0.19/nativeruntime-dist-compat-1.0.19.jar"
[ -f "$T/test-classes/fonts/fonts.xml" ] || unzip -qo "$FONTS_JAR" 'fonts/*' -d "$T/test-classes"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_merged_assets=$BASE/src/main/assets
android_custom_package=$APP_PACKAGE
PROPS
