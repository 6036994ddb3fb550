#!/bin/sh
# Starts the DNA server (Equinox) with this folder as the DNA root; JAVA_OPTS and the arguments
# (e.g. -clean) are handed on; the java of JAVA_HOME when it is set
cd "$(dirname "$0")" || exit 1
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -Dcom.cyvonia.dna.rootpath=. $JAVA_OPTS -cp "plugins/org.eclipse.osgi.jar:${server.classpath}" \
	org.eclipse.core.runtime.adaptor.EclipseStarter -configuration configuration "$@"
