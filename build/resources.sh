#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (classes into
# target/classes, resources compiled with aapt2), links the app's resources against Debian's
# framework-res.apk with the pinned ids, generates R, and writes Robolectric's test config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
pkg=br.com.renvavex.plataformamobc
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-x" "$t/aar-res" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

extra="app:app.ui"
libs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Kotlin finds a library's top-level functions (lifecycleScope, ...) through its module file
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$t/aar-res/$name.zip"
    fi
    touch "$dir/.done"
  fi
  # Always, so that classes removed from target/classes come back; existing files are kept.
  [ -f "$dir/classes.jar" ] && unzip -q -n "$dir/classes.jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -f "$t/aar-res/$name.zip" ]; then
    libs+=(-R "$t/aar-res/$name.zip")
    extra="$extra:$p"
  fi
done

rm -f "$t/app-res.zip"
aapt2 compile --dir "$base/src/main/res" -o "$t/app-res.zip"
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt2 link -o "$t/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay --stable-ids "$base/src/main/stable-ids.txt" \
  --java "$t/generated-sources/r" --extra-packages "$extra" "$t/app-res.zip" "${libs[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
