#!/usr/bin/env python3
"""Fills the pom's Kotlin <sourceDirs> from /work/tools/kotlin-included.txt (paths under src/main/java)."""
import re
inc=[l.strip() for l in open('/work/tools/kotlin-included.txt') if l.strip()]
xml='\n'.join(f'            <sourceDir>${{project.basedir}}/{l}</sourceDir>' for l in inc) or '            <sourceDir>${project.basedir}/src/main/kotlin</sourceDir>'
p=open('pom.xml').read()
p=re.sub(r'(<sourceDirs><!-- KOTLIN -->).*?(\n\s*</sourceDirs>)',lambda m:m.group(1)+"\n"+xml+m.group(2),p,flags=re.S)
open('pom.xml','w').write(p)
