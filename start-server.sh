#!/usr/bin/env bash
# Builds PunishGUI and the stand-in punishment plugin (stubs/), and runs both in a Spigot 1.8.8 server in server/.
set -e
cd "$(dirname "$0")"
mvn -B -q package
mkdir -p server/plugins target/stubs
mvn -B -q dependency:copy -Dartifact=com.github.azbh111:spigot-1.8.8:R -DoutputDirectory=server
javac --release 8 -nowarn -cp server/spigot-1.8.8-R.jar -d target/stubs stubs/PunishStub.java
cp stubs/plugin.yml target/stubs/
jar cf server/plugins/PunishStub.jar -C target/stubs .
cp target/PunishGUI-1.0.jar server/plugins/
cd server
exec java -cp spigot-1.8.8-R.jar org.bukkit.craftbukkit.Main nogui
