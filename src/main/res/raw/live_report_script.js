function () {
    /* Live report page inside an article: hide the site frame and fit the entries to the screen. */
    var hidden = ['header', 'footer', '.header', '.footer', '.banner', '.ads', '.social', '.menu'];
    for (var i = 0; i < hidden.length; i++) {
        var nodes = document.querySelectorAll(hidden[i]);
        for (var j = 0; j < nodes.length; j++) {
            nodes[j].style.display = 'none';
        }
    }
    var width = document.body.clientWidth;
    var media = document.querySelectorAll('img, iframe, video');
    for (var k = 0; k < media.length; k++) {
        media[k].style.maxWidth = width + 'px';
        if (media[k].tagName === 'IMG') {
            media[k].style.height = 'auto';
        }
    }
    var links = document.querySelectorAll('a[target]');
    for (var m = 0; m < links.length; m++) {
        links[m].removeAttribute('target');
    }
    document.body.style.margin = '0';
}
