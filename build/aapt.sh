#!/usr/bin/env bash
# Maven runs this in generate-sources (see pom.xml). Maven puts no AAR on a class path, so it
# unpacks the AARs that it copied into <build dir>/aar, puts their classes into <build dir>/classes,
# runs Debian's aapt over the manifest, src/main/res and the AARs' res/, writes R.java for the app's
# package and for each AAR's package, and writes the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
A=$T/aar U=$T/aar-unpacked GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$U" "$GEN"
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$A"/*.aar; do
  d=$U/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # The first commit holds me.dm7.barcodescanner.zxing.R itself; aapt writes no other for it.
  [ -n "$pkg" ] && [ "$pkg" != me.dm7.barcodescanner.zxing ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_"
rm -f "$GEN/me/dm7/barcodescanner/zxing/R.java"
T=$(cd "$T" && pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.qa.kahramaa.kahramaa
PROPS
