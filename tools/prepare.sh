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
for a in target/aar/*.aar; do
  [ -f "$a" ] || continue
  n=$(basename "$a" .aar)
  rm -rf "target/aar/$n" && mkdir -p "target/aar/$n"
  unzip -qo "$a" classes.jar 'res/*' -d "target/aar/$n" 2>/dev/null || true
  [ -f "target/aar/$n/classes.jar" ] && unzip -qo "target/aar/$n/classes.jar" -d target/classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/resources.ap_\nandroid_merged_assets=%s/src/main/assets\nandroid_custom_package=com.FentaVik.www\n' \
  "$PWD" "$PWD" "$PWD" > target/test-classes/com/android/tools/test_config.properties
