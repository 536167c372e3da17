// Stand-in for the host's answer entity; its parent is the question.
package com.prinerex.models.node;

import javax.persistence.Entity;

@Entity
public class Answer extends Node {
}
