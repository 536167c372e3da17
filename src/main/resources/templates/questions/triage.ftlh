<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Triage</title></head>
<body>
<table id="triage" border="1">
    <tr><th>Question</th><th>Owner</th><th>Due date</th><th>Due in</th></tr>
</table>
<script>
    function add(question, details) {
        var row = document.getElementById('triage').insertRow();
        row.insertCell().textContent = question.title;
        var owner = row.insertCell().appendChild(document.createElement('input'));
        var dueDate = row.insertCell();
        var label = row.insertCell().appendChild(document.createElement('select'));
        ['', 'now', '1 day', '1 week', '1 month', '6 month', 'never'].forEach(function (l) { label.add(new Option(l)); });
        function show(d) {
            owner.value = d.owner ? d.owner.username : '';
            dueDate.textContent = d.dueDate || '';
            label.value = d.dueDateLabel || '';
        }
        var save = row.insertCell().appendChild(document.createElement('button'));
        save.textContent = 'Save';
        save.onclick = function () {
            var body = {owner: owner.value, ownerChanged: owner.value !== '', dueDateLabel: label.value,
                dueDateChanged: label.value !== ''};
            fetch(question.id + '/rest.json', {method: 'PUT', headers: {'Content-Type': 'application/json'},
                body: JSON.stringify(body)}).then(function (r) {
                    return r.ok ? r.json().then(show) : alert('Not saved: ' + r.status);
                });
        };
        show(details || {});
    }
    fetch('rest.json').then(function (r) { return r.json(); }).then(function (data) {
        data.questions.list.forEach(function (q) {
            add(q, data.triage.find(function (d) { return d.question.id === q.id; }));
        });
    });
</script>
</body>
</html>
