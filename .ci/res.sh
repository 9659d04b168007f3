#!/bin/sh
# Unpacks the AARs (classes onto the class path, res for aapt) and builds the resource APK and the libraries' R classes.
set -e
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aarx $T/gen-r; mkdir -p $T/aarx $T/gen-r $T/classes $T/test-classes
res=""; pk=""
for a in $T/aar/all/*.aar; do
  n=$(basename $a .aar); d=$T/aarx/$n; mkdir -p $d; unzip -qo $a -d $d
  out=$T/test-classes; [ -f $T/aar/main/$n.aar ] && out=$T/classes
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $out -x 'META-INF/MANIFEST.MF'; fi
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
  fi
  if [ -s $d/R.txt ]; then pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I $FW \
  -J $T/gen-r --extra-packages "${pk#:}" -F $T/resources.ap_
# The app's own R classes are given in src/main/java.
rm -rf $T/gen-r/com/jalrilio
