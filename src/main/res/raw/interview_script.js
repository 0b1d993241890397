function () {
    /* Online interview page inside an article: keep the questions and answers, hide the site frame. */
    var hidden = ['header', 'footer', '.header', '.footer', '.banner', '.ads', '.social', '.box-comment', '.menu'];
    for (var i = 0; i < hidden.length; i++) {
        var nodes = document.querySelectorAll(hidden[i]);
        for (var j = 0; j < nodes.length; j++) {
            nodes[j].style.display = 'none';
        }
    }
    var width = document.body.clientWidth;
    var images = document.images;
    for (var k = 0; k < images.length; k++) {
        images[k].style.maxWidth = width + 'px';
        images[k].style.height = 'auto';
    }
    document.body.style.margin = '0';
}
