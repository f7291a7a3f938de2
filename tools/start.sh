#!/usr/bin/env bash
# The start command (see README): the app as its users start it, under Robolectric, against the
# stand-in shop server on a loopback port. Usage: tools/start.sh [link] [agree|disagree]
# e.g. tools/start.sh 'zalmetra://mall/goods_detail?goods_id=1001'
cd "$(dirname "$0")/.."
exec mvn -B -q test -Dtest=start.StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.link="${1:-}" -Dstart.consent="${2:-agree}"
