#!/usr/bin/env bash
# Starts the app: the site API stand-in (stubs/site_api.py) on 127.0.0.1, then the launcher
# activity under Robolectric with WebService.base_url pointed at the stand-in (src/test/java/.../AppStart.java).
set -e
cd "$(dirname "$0")"
port=${PORT:-8089}
python3 stubs/site_api.py --port "$port" &
trap 'kill $!' EXIT
mvn -q -B test -Dtest=AppStart -Dsite.url="http://127.0.0.1:$port/wp-json/wp/v2/"
