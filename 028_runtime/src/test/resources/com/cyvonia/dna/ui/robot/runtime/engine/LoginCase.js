var user = _shell.find('userName', 100);
user.setText(_args.user);
