/*
 * Config UI for OPC-COM connections (OPC_COM_ServerType): an editor for OpcClassicConnectionConfig
 * that fills the ProgID from the servers the browse-servers route lists.
 */
System.register([], function (exports) {
    'use strict';

    var FIELDS = [
        ['progId', 'text', 'ProgID'],
        ['useDa2', 'checkbox', 'Force DA 2'],
        ['useFlatBrowse', 'checkbox', 'Flat browse'],
        ['asyncWrites', 'checkbox', 'Asynchronous reads and writes'],
        ['asyncWriteTimeout', 'number', 'Asynchronous timeout (ms)'],
        ['useKeepalive', 'checkbox', 'Keep-alive'],
        ['compatibility.requestDataType', 'checkbox', 'Request data type'],
        ['compatibility.generatedGroupNames', 'checkbox', 'Generated group names'],
        ['compatibility.uniqueGroupNames', 'checkbox', 'Unique group names'],
        ['remote.isRemote', 'checkbox', 'Remote server'],
        ['remote.host', 'text', 'Host'],
        ['remote.clsid', 'text', 'CLSID']
    ];

    function get(config, path) {
        return path.split('.').reduce(function (o, k) { return o == null ? undefined : o[k]; }, config);
    }

    function set(config, path, value) {
        var keys = path.split('.'), o = config;
        keys.slice(0, -1).forEach(function (k) { o = o[k] = o[k] || {}; });
        o[keys[keys.length - 1]] = value;
    }

    function fetchServers(type, address) {
        var url = 'api/v1/browse-servers/' + encodeURIComponent(type)
            + (address ? '?address=' + encodeURIComponent(address) : '');
        return fetch(url).then(function (res) {
            if (!res.ok) {
                return res.text().then(function (text) { throw new Error(text || res.statusText); });
            }
            return res.json();
        });
    }

    function createConfigForm(container, config, onChange) {
        var doc = container.ownerDocument;
        FIELDS.forEach(function (field) {
            var label = doc.createElement('label');
            var input = doc.createElement('input');
            input.type = field[1];
            input.name = field[0];
            if (field[1] === 'checkbox') {
                input.checked = !!get(config, field[0]);
            } else {
                input.value = get(config, field[0]) == null ? '' : get(config, field[0]);
            }
            input.addEventListener('change', function () {
                var value = field[1] === 'checkbox' ? input.checked
                    : field[1] === 'number' ? Number(input.value) : input.value;
                set(config, field[0], value);
                onChange(config);
            });
            label.appendChild(doc.createTextNode(field[2] + ' '));
            label.appendChild(input);
            container.appendChild(label);
        });

        var list = doc.createElement('select');
        var browse = doc.createElement('button');
        browse.type = 'button';
        browse.textContent = 'Browse servers';
        browse.addEventListener('click', function () {
            var address = get(config, 'remote.isRemote') ? get(config, 'remote.host') : null;
            fetchServers('DA', address).then(function (servers) {
                list.innerHTML = '';
                servers.forEach(function (s) {
                    var option = doc.createElement('option');
                    option.value = s.progId;
                    option.textContent = s.description ? s.description + ' (' + s.progId + ')' : s.progId;
                    list.appendChild(option);
                });
            });
        });
        list.addEventListener('change', function () {
            set(config, 'progId', list.value);
            container.querySelector('input[name="progId"]').value = list.value;
            onChange(config);
        });
        container.appendChild(browse);
        container.appendChild(list);
        return container;
    }

    exports('fetchServers', fetchServers);
    exports('createConfigForm', createConfigForm);

    return { setters: [], execute: function () {} };
});
