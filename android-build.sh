#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that it copied into target/aar (main) and target/test-aar
# (tests), puts their classes into target/classes and target/test-classes, and links src/main/res with the
# AARs' res through Debian's aapt: R for the app and each library into target/generated-sources/r, and the
# resource apk target/resources.ap_, which Robolectric loads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=()
packages=()
for kind in aar test-aar; do
  out=$t/classes
  [ "$kind" = test-aar ] && out=$t/test-classes
  mkdir -p "$out"
  for aar in "$t/$kind"/*.aar; do
    dir=$t/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ "$kind" = aar ] && [ -d "$dir/res" ]; then
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.tr.prisato\n' "$PWD/$t/resources.ap_" \
  > "$t/test-classes/com/android/tools/test_config.properties"
