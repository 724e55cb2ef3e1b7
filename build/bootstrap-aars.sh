#!/usr/bin/env bash
# bootstrap-aars.sh - run once before mvn (fresh machine, empty local repo is fine).
#
# Maven resolves AARs but never puts one on a class path, and many androidx/Google POMs name
# AAR-only modules with no <type> (Maven then looks for a .jar that does not exist).  This script
#   0. installs the build extension local.build:aar-as-jar:1 (aar-handler/META-INF/plexus/components.xml):
#      it maps <type>aar</type> to the file extension .jar and puts it on the class path;
#   1. collects the dependency graph of every module with dependency:tree (reads POMs only);
#   2. for each node whose POM says <packaging>aar</packaging> and that has no .jar in the local
#      repository yet, downloads the .aar (non-transitively, one mvn call for all of them);
#   3. writes the AAR's classes.jar (+ libs/*.jar merged in; an empty jar when it has no classes)
#      as <artifactId>-<version>.jar next to the .aar, i.e. under the SAME coordinates.
# Afterwards a plain `mvn test` resolves every AAR module to a normal jar.
#
# usage: ./bootstrap-aars.sh [extra mvn args, e.g. -Dmaven.repo.local=some/dir]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
MVN=(mvn -B -ntp "$@")
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT

# 0. the build extension (the project POM cannot even be read before it is installed)
mkdir -p "$work/ext"
cp -r "$here/aar-handler/META-INF" "$work/ext/"
(cd "$work/ext" && jar cf ../aar-as-jar.jar META-INF)
(cd "$work" && "${MVN[@]}" -q install:install-file -Dfile=aar-as-jar.jar \
    -DgroupId=local.build -DartifactId=aar-as-jar -Dversion=1 -Dpackaging=jar)
repo=$(cd "$work" && "${MVN[@]}" -q -Dstyle.color=never help:evaluate -Dexpression=settings.localRepository -DforceStdout \
       | sed 's/\x1b\[[0-9;]*m//g')
echo "local repository: $repo"

# 1. the dependency graph (POMs only; no jar is needed for this)
"${MVN[@]}" -q -f "$here/../pom.xml" dependency:tree \
    -DoutputFile="$work/tree.txt" -DappendOutput=true
# lines look like "|  +- g:a:jar:v:compile" or "g:a:jar:classifier:v:scope"
grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:[a-z-]+(:[A-Za-z0-9_.-]+)?:[A-Za-z0-9_.+-]+:(compile|runtime|provided|test|system)' "$work/tree.txt" \
  | awk -F: '{ if (NF==6) print $1":"$2":"$5; else print $1":"$2":"$4 }' | sort -u > "$work/gav.txt"
echo "$(wc -l < "$work/gav.txt") artifacts in the graph"

# 2. which of them are AARs without a .jar yet
: > "$work/need.txt"
while IFS=: read -r g a v; do
  d="$repo/${g//.//}/$a/$v"
  [ -f "$d/$a-$v.jar" ] && continue
  [ -f "$d/$a-$v.pom" ] || { echo "ERROR: no POM for $g:$a:$v (not served? pick another version)" >&2; echo "$g:$a:$v" >> "$work/missing.txt"; continue; }
  grep -q '<packaging>aar</packaging>' "$d/$a-$v.pom" && echo "$g:$a:$v" >> "$work/need.txt"
done < "$work/gav.txt"
[ -s "$work/missing.txt" ] && exit 1
n=$(wc -l < "$work/need.txt")
echo "$n AARs to convert"
[ "$n" -eq 0 ] && exit 0

{
  echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
  echo '<groupId>local.build</groupId><artifactId>aar-fetch</artifactId><version>1</version><dependencies>'
  while IFS=: read -r g a v; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aar</type>"
    echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < "$work/need.txt"
  echo '</dependencies></project>'
} > "$work/fetch-pom.xml"
"${MVN[@]}" -q -f "$work/fetch-pom.xml" dependency:resolve

# 3. classes.jar -> <a>-<v>.jar
while IFS=: read -r g a v; do
  d="$repo/${g//.//}/$a/$v"; aar="$d/$a-$v.aar"; x="$work/x/$g.$a"
  rm -rf "$x"; mkdir -p "$x/classes"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$x" 2>/dev/null || true
  if [ -f "$x/classes.jar" ] && ! ls "$x"/libs/*.jar >/dev/null 2>&1; then
    cp "$x/classes.jar" "$d/$a-$v.jar.tmp"
  else
    for j in "$x/classes.jar" "$x"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$x/classes"; done
    [ -d "$x/libs" ] && echo "note: $g:$a:$v has libs/*.jar, merged"
    (cd "$x/classes" && jar cf "$d/$a-$v.jar.tmp" .)
  fi
  mv "$d/$a-$v.jar.tmp" "$d/$a-$v.jar"
done < "$work/need.txt"
echo "done: $n AAR class jars written"
