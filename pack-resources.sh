#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven puts no AAR on a class path, so each AAR that it copied
# to target/aars is unpacked: its classes go to target/classes, its res to Debian's aapt, which packs
# them with the app's manifest, res and assets into the resource apk that Robolectric reads, and
# writes R for the AAR packages (the app's R is the committed R.java, pinned by values/public.xml).
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
  # aapt v1 knows no <id name=…/>, which aapt2 writes in some AARs.
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "$d/res/values/values.xml"
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $(printf -- '-S %s ' $t/aar/*/res) -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  -J $t/generated-sources/r --custom-package androidx.appcompat --extra-packages "$packages"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=jp.evtetro.onestroke
PROPS
