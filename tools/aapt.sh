#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# makes R for the app and every package whose R the code or an AAR names, and the resource APK
# that Robolectric loads (com/android/tools/test_config.properties points it there).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
fw=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$out/classes" "$out/test-aar-classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for kind in aar test-aar; do
  for f in "$out/$kind"/*.aar; do
    [ -f "$f" ] || continue
    d="${f%.aar}"; [ -d "$d" ] || unzip -qo "$f" -d "$d"
  done
done
unjar() { # unzip exits 11 when a jar holds nothing but META-INF
  unzip -qqo "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]
}
for jar in "$out"/aar/*/classes.jar "$out"/aar/*/libs/*.jar; do
  [ ! -f "$jar" ] || unjar "$jar" "$out/classes"
done
for jar in "$out"/test-aar/*/classes.jar; do
  [ ! -f "$jar" ] || unjar "$jar" "$out/test-aar-classes"
done

res=(-S "$root/src/main/res")
pkgs=(com.tencent.qcloud.tim.uikit com.umeng.umcrash android.support.v4)
for d in "$out"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.zaldarix.funtime | sort -u | paste -sd:)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

mkdir -p "$root/src/main/res"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -I "$fw" \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zaldarix.funtime
PROPS
