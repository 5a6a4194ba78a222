#!/bin/bash
# 解包 aar：classes.jar 放入 target/classes，资源与本应用资源一起由 aapt 生成 R 和资源包
set -e
t=$PWD/target
rm -rf $t/ax $t/gen && mkdir -p $t/ax $t/gen $t/classes/com/android/tools
S= P=
for a in $t/aar/*.aar; do
  d=$t/ax/$(basename $a .aar) && mkdir $d && (cd $d && jar xf $a)
  [ -f $d/classes.jar ] && (cd $t/classes && jar xf $d/classes.jar)
  [ -d $d/res ] || continue
  sed -i 's|<id \(name="[^"]*"\) */>|<item type="id" \1/>|g' $d/res/values/values.xml 2>/dev/null || true
  S="$S -S $d/res" P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -m -J $t/gen -F $t/res.apk
echo "android_resource_apk=$t/res.apk" > $t/classes/com/android/tools/test_config.properties
