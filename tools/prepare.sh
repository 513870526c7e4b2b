#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, generates
# the app's data (raw/ltdb, raw/ltdbr, assets/ltdb.db), compiles the resources with aapt into the
# apk Robolectric reads, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/unpacked" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

# 1. Unpack every AAR; its classes (and bundled jars) go into target/classes.
res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
      # aapt1 reads none of these aapt2-era forms; rewrite the unpacked copies.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. The app's data, computed from the survey geometry.
if [ ! -f "$T/data/res/raw/ltdbr" ] || [ tools/gen_data.py -nt "$T/data/res/raw/ltdbr" ]; then
  rm -rf "$T/data"
  python3 tools/gen_data.py "$T/data"
fi

# 3. Resources: the app's first, so they win; then the data; then the libraries'.
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$T/data/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -A "$T/data/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# 4. Robolectric's configuration.
base=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/$T/data/assets
android_custom_package=com.galletor.landtrackerpro
EOF
