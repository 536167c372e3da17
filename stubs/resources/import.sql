insert into users (id, username, password, role_set) values (1, 'moderator', '{noop}moderatorpass', 'moderator'), (2, 'user', '{noop}userpass', 'user');
insert into node (dtype, id, title, state, marked, parent_id) values ('Question', 1, 'Unanswered one', 'OPEN', false, null), ('Question', 2, 'Unanswered two', 'OPEN', false, null), ('Question', 3, 'Answered', 'OPEN', false, null), ('Question', 4, 'Closed', 'CLOSED', false, null), ('Question', 5, 'Marked', 'OPEN', true, null);
insert into node (dtype, id, title, state, parent_id) values ('Answer', 6, 'An answer', 'OPEN', 3), ('Answer', 7, 'The accepted answer', 'OPEN', 5);
insert into triage_details (question, owner_id, due_date_label) values (1, 1, 'never');
