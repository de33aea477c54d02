#!/usr/bin/env bash
# Makes R and target/resources.ap_ with Debian's aapt, and puts the AARs' classes on the class path.
set -euo pipefail
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-libs $t/test-classes/com/android/tools $t/aarres
args=() pkgs=()
for a in $t/aar/*.aar; do
  n=$(basename "$a" .aar)
  out=$t/classes; [[ $n == androidx.test* ]] && out=$t/test-libs
  unzip -p "$a" classes.jar > $t/aar/$n.jar && unzip -qo $t/aar/$n.jar -d $out
  if [[ $n != *support-media-compat* && $n != androidx.test* ]] && unzip -Z1 "$a" 'res/*' > /dev/null 2>&1; then
    unzip -qo "$a" 'res/*' AndroidManifest.xml -d $t/aarres/$n
    args+=(-S $t/aarres/$n/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aarres/$n/AndroidManifest.xml | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
