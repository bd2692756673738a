// setCompany / textModify: PrivacyActivity calls them to put the company and app names into the page
function fill(className, value) {
    var nodes = document.getElementsByClassName(className);
    for (var i = 0; i < nodes.length; i++) {
        nodes[i].textContent = value;
    }
}
function setCompany(name) {
    fill("company", name);
}
function textModify(appName) {
    fill("appName", appName);
}
