#!/bin/sh
# Build step that Maven runs in generate-sources (see pom.xml): copies src/main/java less the
# paths in build-exclude.txt, and stubs/, into target/src; unpacks each AAR's classes into
# target/classes and its resources beside it; runs aapt for R and the resource table; writes
# the config by which Robolectric finds the manifest, resources and assets without Gradle.
set -e
rm -rf target/src target/generated-sources/r && mkdir -p target/src target/generated-sources/r target/test-classes/com/android/tools target/classes
(cd src/main/java && find . -type f -printf '%P\n' | grep -vxFf ../../../build-exclude.txt) > target/srclist || true
tar -C src/main/java -cf - -T target/srclist | tar -C target/src -xf -
cp -r stubs/. target/src/
res=""
pkgs=""
for a in target/aar/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar)
  rm -rf "target/aar/$n" && mkdir -p "target/aar/$n"
  unzip -qo "$a" classes.jar AndroidManifest.xml 'res/*' -d "target/aar/$n" 2>/dev/null || true
  [ -f "target/aar/$n/classes.jar" ] && unzip -qo "target/aar/$n/classes.jar" -d target/classes
  if [ -n "$(ls "target/aar/$n/res" 2>/dev/null)" ]; then
    python3 tools/aarres.py "target/aar/$n/res"
    res="$res -S target/aar/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$n/AndroidManifest.xml" | head -1)"
  fi
done
# The app's resources first, then the AARs' (themes, attrs), with an R for each AAR package.
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M src/main/AndroidManifest.xml -S src/main/res $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
# android:lStar (API 31) left the styleable above; its index reads the app's lStar attribute.
find target/generated-sources/r -name R.java -exec sed -i -E \
  's/^( *)public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/' {} +
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/resources.ap_\nandroid_merged_assets=%s/src/main/assets\nandroid_custom_package=com.FentaVik.www\n' \
  "$PWD" "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
