/* Sizes iframes to their content: iFrameResize(options, target), where target is a CSS selector,
   an iframe element, or nothing (every iframe). The height comes from the framed document when it
   is readable, else from a posted message "[iFrameSizer]<id>:<height>:<width>:<type>" or a number. */
(function (window, document) {
    'use strict';
    var PREFIX = '[iFrameSizer]';

    function log(options, text) {
        if (options.log && window.console) {
            window.console.log('[iFrameResize] ' + text);
        }
    }

    function documentHeight(frame) {
        try {
            var doc = frame.contentWindow.document;
            return Math.max(doc.body ? doc.body.scrollHeight : 0, doc.documentElement.scrollHeight);
        } catch (e) {
            return 0;
        }
    }

    function applyHeight(frame, height, options) {
        if (height > 0 && frame.offsetHeight !== height) {
            frame.style.height = height + 'px';
            log(options, (frame.id || 'iframe') + ' height ' + height);
            if (typeof options.resizedCallback === 'function') {
                options.resizedCallback({iframe: frame, height: height});
            }
        }
    }

    function messageHeight(data) {
        var text = String(data);
        if (text.indexOf(PREFIX) === 0) {
            return parseInt(text.substr(PREFIX.length).split(':')[1], 10);
        }
        return parseInt(text, 10);
    }

    function setup(frame, options) {
        frame.style.width = frame.style.width || '100vw';
        frame.style.maxWidth = '100vw';
        frame.setAttribute('scrolling', 'no');
        frame.addEventListener('load', function () {
            applyHeight(frame, documentHeight(frame), options);
        });
        window.addEventListener('message', function (event) {
            if (event.source === frame.contentWindow) {
                var height = messageHeight(event.data);
                if (!isNaN(height)) {
                    applyHeight(frame, height, options);
                }
            }
        });
        applyHeight(frame, documentHeight(frame), options);
    }

    window.iFrameResize = function (options, target) {
        var frames;
        options = options || {};
        if (typeof target === 'string') {
            frames = document.querySelectorAll(target);
        } else if (target) {
            frames = [target];
        } else {
            frames = document.getElementsByTagName('iframe');
        }
        for (var i = 0; i < frames.length; i++) {
            if (frames[i].tagName === 'IFRAME') {
                setup(frames[i], options);
            }
        }
        return frames;
    };
})(window, document);
