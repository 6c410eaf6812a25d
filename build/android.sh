#!/usr/bin/env bash
# Unpacks the .aar libraries (classes onto the class path, res for aapt) and runs Debian's aapt
# over the app's resources and every library's, writing R.java, the resources apk and the
# test_config.properties that Robolectric reads.
set -euo pipefail
framework=$1
t=${2:-target}
rm -rf $t/aar-res $t/generated-sources/r
mkdir -p $t/aar-res $t/classes $t/test-classes $t/generated-sources/r $t/assets
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir=$t/aar-res/$(basename "$1" .aar)
  mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  return 0
}
for aar in $t/aars/*.aar; do unpack "$aar" $t/classes; done
for aar in $t/test-aars/*.aar; do unpack "$aar" $t/test-classes; done
res=() packages=()
for dir in $t/aar-res/*; do
  [ -f "$dir/AndroidManifest.xml" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] || continue
  # aapt 10 rejects these aapt2-era idioms.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
     s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="$1"#g;
     s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="$1"#g' {} +
  res+=(-S "$dir/res")
done
# Every id the resources name, declared once, so that no id is used before it is defined.
mkdir -p $t/ids/values
{ echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' src/main/res $t/aar-res/*/res 2>/dev/null | sed -E 's#@\+?id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > $t/ids/values/ids.xml
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^pelmevia.weblong$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -S $t/ids --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_ -A $t/assets
mkdir -p $t/test-classes/com/android/tools
abs=$(cd $t && pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_merged_assets=$abs/assets
android_custom_package=pelmevia.weblong
PROPS
