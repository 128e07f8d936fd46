#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin from the project root, after
# dependency:copy-dependencies has put every aar into target/aar):
#  1. unpacks each aar, with the text fixes aapt v1 needs (see ../shared/NOTES.md);
#  2. puts each aar's classes (classes.jar, libs/*.jar) into target/classes;
#  3. compiles the app's res with every aar's res into target/resources.ap_ (Debian's aapt
#     against framework-res.apk) and writes R.java for the app, the library code and each aar package;
#  4. compiles those R classes into target/classes;
#  5. writes Robolectric's test_config.properties (binary resources).
set -euo pipefail
root=$PWD
out=$root/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/aar-unpacked"

res_args=(-S "$root/src/main/res")
[ -d "$root/stubs/res" ] && res_args+=(-S "$root/stubs/res")
pkgs=(com.sollerio.gtmccloud)
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar-unpacked/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/res/values/values.xml" ]; then
      sed -E -i 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
      sed -E -i 's#<attr format="dimension" name="android:(translation[XYZ])"/>#<attr name="android:\1"/>#' "$dir/res/values/values.xml"
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes"
    done
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

gen=$out/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -F "$out/resources.ap_" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

find "$gen" -name R.java > "$out/r-sources.txt"
javac -nowarn --release 17 -d "$out/classes" @"$out/r-sources.txt"

{
  echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$out/resources.ap_"
  [ -d "$root/src/main/assets" ] && echo "android_merged_assets=$root/src/main/assets"
  echo "android_custom_package=ixvaZa.gtgroup"
} > "$out/test-classes/com/android/tools/test_config.properties"
