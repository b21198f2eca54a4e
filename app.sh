#!/usr/bin/env bash
# ./app.sh test  - installs what is missing, starts the portal stand-in, builds and runs the tests
# ./app.sh start - the same set-up, then opens Home_Online under Robolectric and prints its screen
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq
    apt-get install -y -qq aapt android-framework-res >/dev/null
fi

# A fresh portal stand-in for each run: it starts from its data file and makes its certificate.
pidfile=stubs/run/portal.pid
if [ -f "$pidfile" ]; then
    kill "$(cat "$pidfile")" 2>/dev/null || true
    while kill -0 "$(cat "$pidfile")" 2>/dev/null; do sleep 0.2; done
fi
mkdir -p stubs/run
python3 stubs/portal.py > stubs/run/portal.log 2>&1 &
echo $! > "$pidfile"
trap 'kill "$(cat "$pidfile")" 2>/dev/null || true' EXIT
# Ready once it says it is serving; an earlier server still on the port makes it stop instead.
until grep -q serving stubs/run/portal.log; do
    kill -0 "$(cat "$pidfile")" 2>/dev/null || { cat stubs/run/portal.log >&2; exit 1; }
    sleep 0.2
done

case "${1:-}" in
    test) mvn -B test ;;
    start) mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: $0 test|start" >&2; exit 2 ;;
esac
