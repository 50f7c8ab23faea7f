#!/usr/bin/env bash
# Starts the list server stand-in, then the app under Robolectric, and prints its main screen.
set -e
cd "$(dirname "$0")"
python3 stubs/list_server.py start
trap 'python3 stubs/list_server.py stop' EXIT
mvn -B -q test -Dtest=StartApp
