#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the app's AARs on the class path
# (target/classes, the test AARs' into target/test-classes) and makes R and resources.ap_ from
# src/main/res and the AARs' resources with Debian's aapt.
set -euo pipefail
target=${1:-target}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
res_args=()
packages=()
for scope in main test; do
  classes="$target/classes"
  [ "$scope" = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  while IFS= read -r aar; do
    dir="$target/aar-unpacked/${aar#"$target/aar/"}"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # Exit 11: the jar holds nothing but META-INF.
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done < <(find "$target/aar/$scope" -name '*.aar' 2>/dev/null | sort)
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
