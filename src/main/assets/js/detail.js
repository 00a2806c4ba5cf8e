// 详情页和留评页的控制栏
function doBack() {
	DetailActivity.goBackButton();
}
function doReview() {
	DetailActivity.doReview();
}
