#!/usr/bin/env bash
# Builds the mod and the stand-ins, starts the account-service stand-in on port 8765 and, in run/, the server stand-in
# with the mod. ./start.sh --datagen runs the data generation instead of the server.
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath
cp="$PWD/target/classes:$(cat target/classpath)"
mkdir -p run
cd run
java -cp "$cp" accounts.AccountService 8765 ../stubs/accounts.json &
trap 'kill $!' EXIT
java -cp "$cp" launch.Launcher "$@"
