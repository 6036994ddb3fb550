/* engine script of the test control */
function addOne(numberToIncrease) {
	var increasedNumber = numberToIncrease + 1;
	return increasedNumber;
}
