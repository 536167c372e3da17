// Stand-in for the host's base class of question controllers.
package com.prinerex.controllers;

public class QuestionController {
}
