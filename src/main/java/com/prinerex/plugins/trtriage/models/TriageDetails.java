/*
 * Stores one question's triage state as a cached JPA entity: its owner, its due date, and the
 * label that chose that date. @ModelDetails registers it as the details object of Question under
 * the name the controller looks up. Its key is the question's own id.
 */
package com.prinerex.plugins.trtriage.models;

import com.prinerex.infrastructure.plugins.persistence.ModelDetails;
import com.prinerex.models.node.Question;
import com.prinerex.models.user.User;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.DiscriminatorOptions;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Cache (usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("question")
@DiscriminatorOptions(force = true)
@ModelDetails(model = Question.class, name = "details")
public class TriageDetails {
    
    // null when no date is set, for example after the never label.
    private Date dueDate;
    private String dueDateLabel;
    private Long id;
    private User owner;
    private Question question;
    
    public Date getDueDate() {
        return dueDate;
    }
    
    public String getDueDateLabel() {
        return dueDateLabel;
    }
    
    // The foreign generator copies the id from the question property, so setQuestion must be
    // called before the first save. The column is named question and cannot be updated.
    @Id
    @Column(name = "question", updatable = false, nullable = false)
    @GeneratedValue(generator = "gen")
    @GenericGenerator(name = "gen", strategy = "foreign", parameters = { @Parameter(name = "property", value = "question") })
    public Long getId() {
        return id;
    }

    // Many records can point at the same user.
    @ManyToOne 
    public User getOwner() {
        return owner;
    }
    
    // Joined on the shared primary key, so each question has at most one record.
    @OneToOne
    @PrimaryKeyJoinColumn
    public Question getQuestion() {
        return question;
    }
    
    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
    
    public void setDueDateLabel(String dueDateLabel) {
        this.dueDateLabel = dueDateLabel;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setOwner(User owner) {
        this.owner = owner;
    }
    
    public void setQuestion(Question question) {
        this.question = question;
    }
    
    
    
}
