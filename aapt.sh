#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that Maven copied to target/aar (their classes go
# to target/classes, or target/test-classes for the tests'), copies the two fonts from Debian's
# fonts-dejavu-core into the assets, and makes R and target/resources.ap_ with Debian's aapt.
set -e
cd target
res=() pkgs=()
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  for aar in aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir=aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir" $out; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" '*.class' -d $out
    done
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      [ -s "$dir/R.txt" ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    fi
  done
done
mkdir -p assets/fonts generated-sources/r
cp /usr/share/fonts/truetype/dejavu/DejaVu{Sans,Serif}.ttf assets/fonts/
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J generated-sources/r -F resources.ap_
