// 每点一次字号加大一级，到最大后回到最小
var fontSizes = [14, 16, 18, 20, 22];
var fontIndex = 1;
function changeFont() {
	fontIndex = (fontIndex + 1) % fontSizes.length;
	document.body.style.fontSize = fontSizes[fontIndex] + "px";
}
