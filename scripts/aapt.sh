#!/usr/bin/env bash
# Unpacks the AAR and apklib dependencies, puts their classes on the class path and runs aapt over
# the app's and their resources, which writes R and the resource APK that Robolectric loads.
set -euo pipefail
base=$1
out=$2
ex=$out/aars/exploded
rm -rf "$ex"
mkdir -p "$ex" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=()
pkgs=()
for f in "$out"/aars/*.aar "$out"/aars/*.apklib; do
  [ -e "$f" ] || continue
  name=$(basename "$f")
  d=$ex/${name%.*}
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$out/classes/META-INF"
# The AARs only the tests use (Robolectric's androidx.test monitor) go on the test class path.
for f in "$out"/test-aars/*.aar; do
  [ -e "$f" ] && [ ! -e "$out/aars/$(basename "$f")" ] || continue
  d=$ex/test/$(basename "${f%.*}")
  mkdir -p "$d"
  unzip -qo "$f" classes.jar -d "$d"
  unzip -qo "$d/classes.jar" -d "$out/test-classes" -x "META-INF/*" >/dev/null 2>&1
done
mkdir -p "$base/src/main/assets"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/app.ap_
android_custom_package=com.obtenex.suspension_trainer
PROPS
