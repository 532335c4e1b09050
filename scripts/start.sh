#!/usr/bin/env bash
# Starts the app under Robolectric against the survey server stand-in on loopback (see README).
#   bash scripts/start.sh [CODE]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dcjapp.code="${1:-}"
