_shell.find('userName', 100).setText(_args.user);
