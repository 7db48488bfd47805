#!/bin/sh -e
# Builds with no Gradle or Android SDK; the test launches the app under Robolectric.
npm ci
java -jar /usr/share/java/ivy.jar -retrieve 'target/lib/[artifact]-[revision].[ext]'
c=node_modules/@capacitor/android/capacitor/src/main
t=target; cp=$(ls $t/lib/*.jar | tr '\n' :); pk=com.getcapacitor.android
for a in $t/lib/*.aar; do
    d=${a%.aar}; unzip -qo $a -d $d; cp=$cp$d/classes.jar:
    pk=$pk:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
    [ ! -d $d/res ] || { aapt2 compile --dir $d/res -o $d.zip; r="$r -R $d.zip"; }
done
aapt2 compile --dir $c/res -o $t/c.zip
aapt2 compile --dir src/main/res -o $t/a.zip
aapt2 link -I $t/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay $r -R $t/c.zip \
    -R $t/a.zip -A src/main/assets --java $t/gen --extra-packages $pk -o $t/app.ap_
rm $t/gen/com/calritra/app/R.java
javac -d $t/classes -cp $cp $(find $c/java $t/gen src -name '*.java')
java -cp $t/classes:src/test/resources:$cp org.junit.runner.JUnitCore com.calritra.app.MainActivityTest
