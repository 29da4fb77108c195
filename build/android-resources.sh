#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources, from the project root,
# after maven-dependency-plugin has copied every AAR into target/aars). Needs Debian's `aapt`,
# `android-framework-res`, `unzip`, perl and the JDK's javap. Writes only under target/:
#   - each AAR's classes.jar and libs/*.jar unpacked into target/classes (compile and test class path);
#   - target/android/aar/<aar>/res: the AAR's resources rewritten for aapt 1;
#   - target/android/ext/android-ext.apk: a resource package named `android` with the API 30+ framework
#     resources (from android-all's android.R) that Debian's API 29 framework-res.apk lacks;
#   - target/android/ids/values/ids.xml: every id of every AAR's R.txt;
#   - target/android/resources.ap_ (the resources Robolectric loads) and target/generated-sources/r
#     (the app's R with non-final inner classes, and one R per library package extending it).
# usage: build/android-resources.sh <android-all.jar>
set -euo pipefail
ANDROID_ALL=${1:?usage: $0 android-all.jar}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
T=target
W=$T/android
GEN=$T/generated-sources/r

die() { echo "android-resources: $*" >&2; exit 1; }
for tool in aapt unzip perl javap; do
  command -v $tool >/dev/null || die "$tool not found (apt-get install -y aapt android-framework-res unzip)"
done
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK not found (apt-get install -y android-framework-res)"
[ -f "$ANDROID_ALL" ] || die "$ANDROID_ALL not found"
[ -f "$MANIFEST" ] || die "$MANIFEST not found"
mkdir -p $W $T/classes

# ---- 1-4: AARs, android-ext, ids: redone only when the set of AARs (or this script) changes ----------------
stamp=$( (stat -c '%n %s' $T/aars/*.aar; md5sum "$0"; echo "$ANDROID_ALL") | md5sum | cut -d' ' -f1)
if [ "$(cat $W/aars.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -rf $W/aar $W/ext $W/ids $W/aars.stamp
  mkdir -p $W/aar
  # 1. unpack: classes into target/classes; res, R.txt and the manifest kept per AAR
  for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar); d=$W/aar/$name
    mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ] \
      || die "cannot unzip $aar"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d $T/classes || die "cannot unzip $jar"
    done
    rm -rf "$d"/classes.jar "$d"/libs
  done
  rm -rf $T/classes/module-info.class $T/classes/META-INF/versions $T/classes/META-INF/MANIFEST.MF \
    $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA

  # 2. AAR resources are written for aapt2: rewrite what aapt 1 does not take
  find $W/aar -path '*/res/*' -name '*.xml' > $W/res-files.txt
  perl -e '
    my @files = do { open my $l, "<", shift or die; map { chomp; $_ } <$l> };
    sub slurp { open my $h, "<", $_[0] or die "$_[0]: $!"; local $/; <$h> }
    my %macro;  # <macro> (material 1.9+): collect the macros of every AAR, then inline @macro/ references
    for my $f (grep m{/res/values[^/]*/}, @files) {
      my $s = slurp($f); $macro{$1} = $2 while $s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs; }
    for my $f (@files) {
      $_ = slurp($f); my $orig = $_;
      for my $i (1..5) { s{\@macro/([\w.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge; }
      if ($f =~ m{/res/values[^/]*/}) {
        s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
        s{<id(\s+name="[^"]+")\s*/>}{<item type="id"$1/>}g;                    # <id name=..> (activity, ...)
        s{<id(\s+name="[^"]+")\s*>\s*</id>}{<item type="id"$1/>}g;
        s{<dimen(\s+name="[^"]+")\s*>([^<]*%)</dimen>}{<item type="dimen"$1>$2</item>}g;  # <dimen>30%</dimen>
        s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1;           # format= on android: attrs
          $b =~ s{<attr\b([^>]*)>}{ my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>" }ge; $b }gse;
      }
      next if $_ eq $orig;
      open my $o, ">", $f or die "$f: $!"; print $o $_; close $o;
    }
  ' $W/res-files.txt
  macros=$(grep -lr '@macro/' $W/aar/*/res 2>/dev/null || true)
  [ -z "$macros" ] || die "unresolved @macro/ references in: $macros"

  # 3. android-ext: public framework resources of android-all (API 35) missing from framework-res.apk (API 29),
  #    each with its real id, every type padded past the framework's entry count (ResTable bounds bags by the
  #    first package's count)
  mkdir -p $W/ext/res/values $W/ext/rclasses
  unzip -q -o "$ANDROID_ALL" 'android/R$*.class' -x 'android/R$styleable.class' -d $W/ext/rclasses
  javap -constants $W/ext/rclasses/android/R\$*.class > $W/ext/android-R.txt
  aapt dump resources $FRAMEWORK 2>/dev/null | grep '^ *spec resource ' > $W/ext/framework.txt
  perl -e '
    my ($rtxt, $fw, $out) = @ARGV; my (%fw, %count, %new, $type);
    open my $F, "<", $fw or die; while (<$F>) {
      next unless /spec resource 0x([0-9a-f]{8}) android:(\w+)\/(\S+?):/;
      my $id = hex $1; $fw{"$2/$3"} = $id; my $i = $id & 0xffff; my $t = ($id >> 16) & 0xff;
      $count{$t} = $i + 1 if ($count{$t} // 0) < $i + 1; }
    open my $R, "<", $rtxt or die; while (<$R>) {
      if (/class android\.R\$(\w+)/) { $type = $1; next; }
      next unless /static final int (\w+) = (-?\d+);/;
      my ($name, $id) = ($1, $2 & 0xffffffff);
      $name =~ tr/_/./ if $type eq "style";
      $new{$type}{$name} = $id unless ($fw{"$type/$name"} // -1) == $id; }
    open my $P, ">", "$out/public.xml" or die; open my $V, ">", "$out/values.xml" or die;
    print $P "<resources>\n"; print $V "<resources>\n"; my $n = 0;
    for my $t (sort keys %new) {
      my %e = %{$new{$t}}; my $tid; my $max = 0;
      for my $name (sort keys %e) { my $id = $e{$name}; $tid = ($id >> 16) & 0xff; $max = ($id & 0xffff) if ($id & 0xffff) > $max;
        printf $P "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $t, $name, $id; $n++;
        print $V "  ", ($t eq "attr" ? ($name eq "lStar" ? "<attr name=\"$name\" format=\"float\"/>"
                                        : "<attr name=\"$name\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>")
                       : $t eq "style" ? "<style name=\"$name\" parent=\"\"/>"
                       : $t eq "color" ? "<color name=\"$name\">#ff000000</color>"
                       : $t eq "dimen" ? "<dimen name=\"$name\">0dp</dimen>"
                       : $t eq "string" ? "<string name=\"$name\">$name</string>"
                       : $t eq "bool" ? "<bool name=\"$name\">false</bool>"
                       : $t eq "integer" ? "<integer name=\"$name\">0</integer>"
                       : $t eq "array" ? "<array name=\"$name\"/>"
                       : $t eq "drawable" ? "<drawable name=\"$name\">#00000000</drawable>"
                       : "<item type=\"$t\" name=\"$name\"/>"), "\n"; }
      my $pad = $count{$tid} // 0;
      if ($max < $pad) { printf $P "  <public type=\"%s\" name=\"ext_pad\" id=\"0x01%02x%04x\"/>\n", $t, $tid, $pad;
        print $V "  ", ($t eq "style" ? "<style name=\"ext_pad\" parent=\"\"/>" : $t eq "array" ? "<array name=\"ext_pad\"/>"
                     : $t eq "attr" ? "<attr name=\"ext_pad\" format=\"string\"/>" : "<item type=\"$t\" name=\"ext_pad\" format=\"string\">x</item>"), "\n"; }
    }
    print $P "</resources>\n"; print $V "</resources>\n"; print STDERR "android-ext: $n resources\n";
  ' $W/ext/android-R.txt $W/ext/framework.txt $W/ext/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $W/ext/AndroidManifest.xml
  aapt package -f -x -M $W/ext/AndroidManifest.xml -S $W/ext/res -F $W/ext/android-ext.apk \
    || die "aapt failed on android-ext"

  # 4. every id of every AAR's R.txt (AAR layouts use @id/x before any @+id/x)
  mkdir -p $W/ids/values
  { echo '<resources>'; cat $W/aar/*/R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" {print $3}' | sort -u \
      | sed 's|.*|  <item type="id" name="&"/>|'; echo '</resources>'; } > $W/ids/values/ids.xml
  echo "$stamp" > $W/aars.stamp
fi

# ---- 5. link: app resources first (they win), then each AAR's, then the ids -------------------------------
args=(-M $MANIFEST)
for d in src/main/res example/res $W/aar/*/res $W/ids; do [ -d "$d" ] && args+=(-S "$d"); done
[ -d src/main/assets ] && args+=(-A src/main/assets)
rm -rf $GEN; mkdir -p $GEN
set +e
aapt package -f -m --auto-add-overlay "${args[@]}" -I $W/ext/android-ext.apk -I $FRAMEWORK \
  -J $GEN -F $W/resources.ap_ 2>&1 | grep -v -e 'is beyond type entryCount' -e 'entry count inconsistent'
status=${PIPESTATUS[0]}
set -e
[ "$status" -eq 0 ] || die "aapt package failed (exit $status)"

# ---- 6. R classes: the app's inner classes made non-final; one R per library package, extending them ------
app=$(perl -0777 -ne 'print $1 if /<manifest\b[^>]*?\spackage="([^"]+)"/s' $MANIFEST)
[ -n "$app" ] || die "no package=\"...\" in $MANIFEST"
appR=$GEN/${app//.//}/R.java
[ -f "$appR" ] || die "aapt wrote no $appR"
perl -i -pe 's/public static final class (\w+)/public static class $1/' "$appR"
types=" $(perl -ne 'print "$1 " if /public static class (\w+)/' "$appR")"
for d in $W/aar/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(perl -0777 -ne 'print $1 if /<manifest\b[^>]*?\spackage="([^"]+)"/s' "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$app" ] || continue
  out=$GEN/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "/** Generated by build/android-resources.sh: $(basename "$d")'s resources, read through the app's R. */"
    echo "public final class R {"; echo "  private R() {}"
    for t in $(awk '{print $2}' "$d/R.txt" | sort -u); do
      case "$types" in *" $t "*) echo "  public static final class $t extends $app.R.$t {}";; esac
    done
    echo "}"; } > "$out"
done
