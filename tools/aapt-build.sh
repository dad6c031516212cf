#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# copied the resolved AARs to target/aar/main (compile+runtime scope) and target/aar/test.
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. runs aapt over the app's res/ plus every AAR's res/ -> R.java for the app package and,
#     via --extra-packages, for every library package (AARs ship only R.txt, no R.class)
#  3. writes target/resources.ap_ and com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

UNPACKED=$TARGET/aar-unpacked
GEN=$TARGET/generated-sources/r
rm -rf "$UNPACKED" "$GEN"
mkdir -p "$UNPACKED" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=(-S "$BASEDIR/src/main/res")   # app first: leftmost -S wins on conflicts
packages=()

unpack() { # aar dest-classes-dir -> prints unpack dir
  local aar=$1 dest=$2 name d jar
  name=$(basename "$aar" .aar)
  d=$UNPACKED/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' \
      2> >(grep -v '^caution: excluded filename not matched' >&2)
  done
  echo "$d"
}

shopt -s nullglob
for aar in "$TARGET"/aar/main/*.aar; do
  d=$(unpack "$aar" "$TARGET/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs are built for aapt2; Debian's aapt (v1) lacks the <id name=".."/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # Material's time-picker layouts need aapt2 (forward @id references, ConstraintLayout 2
    # attrs); the app uses no time picker of Material's, so leave them out
    rm -f "$d"/res/layout*/material_timepicker*.xml "$d"/res/layout*/material_textinput_timepicker.xml "$d"/res/layout*/material_clock_period_toggle*.xml
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in "$TARGET"/aar/test/*.aar; do
  unpack "$aar" "$TARGET/test-classes" >/dev/null
done

# Debian's framework-res.apk is API 29: framework attrs newer than that (androidx.core >= 1.7
# declares <attr name="android:lStar"/> in a styleable) are unknown to aapt. Rename each such
# styleable entry to a local attr androidshim_X and, after aapt, rename the R fields back to
# *_android_X so library code links. (The local attr is never set, so code takes its fallback.)
"$AAPT" dump resources "$FRAMEWORK_RES" 2>/dev/null \
  | grep -oE ' android:attr/[A-Za-z0-9_]+:' | sed 's# android:attr/##; s#:$##' | sort -u > "$TARGET/framework-attrs.txt"
lib_res=()
for ((i = 3; i < ${#res_args[@]}; i += 2)); do lib_res+=("${res_args[$i]}"); done
missing=$( (grep -rhoE '<attr name="android:[A-Za-z0-9_]+"' "${lib_res[@]}" || true) \
  | sed 's#.*android:##; s#"##' | sort -u | comm -23 - "$TARGET/framework-attrs.txt")
if [ -n "$missing" ]; then
  SHIM=$TARGET/shim-res
  mkdir -p "$SHIM/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    for a in $missing; do echo "  <attr name=\"androidshim_$a\" format=\"reference|float|integer|boolean|color|dimension|string\"/>"; done
    echo '</resources>'; } > "$SHIM/values/androidshim_attrs.xml"
  for a in $missing; do
    grep -rlE "<attr name=\"android:$a\"" "${lib_res[@]}" | xargs sed -i "s#<attr name=\"android:$a\"#<attr name=\"androidshim_$a\"#g"
  done
  res_args+=(-S "$SHIM")
  echo "aapt: shimmed framework attrs unknown to $FRAMEWORK_RES: $missing"
fi

extra=$(IFS=:; echo "${packages[*]}")
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${asset_args[@]}" \
  "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

for a in $missing; do
  find "$GEN" -name R.java -exec sed -i "s#_androidshim_$a\\b#_android_$a#g" {} +
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$app_pkg
EOF
echo "aapt: ${#packages[@]} library packages, R.java in $GEN"
