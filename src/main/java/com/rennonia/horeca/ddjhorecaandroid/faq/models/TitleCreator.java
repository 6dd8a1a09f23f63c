/*
 * Supplies the fixed list of Dutch FAQ question titles, each wrapped in a TitleParent. get()
 * lazily creates one shared instance on the first call and returns it afterwards. The constructor
 * is public too, and each direct construction builds its own separate list.
 */
package com.rennonia.horeca.ddjhorecaandroid.faq.models;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class TitleCreator {

    private static TitleCreator _titleCreator;
    private List<TitleParent> _titleParents;


    public TitleCreator() {
        _titleParents = new ArrayList<>();

        // Eight titles fill indexes 0 to 7, and FAQAdapter places its second header on question 8,
        // so changing this list shifts that header.
        Stream.of("Mijn muzieksysteem geeft een melding dat een update nodig is en het systeem gaat verlopen. Wat moet ik doen?",
                "Mijn muzieksysteem is verlopen/geblokkeerd. Wat moet ik doen?",
                "Hoe maak ik een afspeellijst?",
                "We hebben een nieuwe internetprovider en nu is het muzieksysteem niet meer verbonden met het internet. Hoe los ik dit op?",
                "Hoe verwijder ik een track uit een muziekprogramma?",
                "Hoe voeg ik eigen muziek toe of vraag ik muziek aan voor mijn muzieksysteem?",
                "Mijn muzieksysteem vraagt om een wachtwoord. Wat moet ik doen?",
                "Er komt geen geluid meer uit het systeem. Hoe kan ik dit verhelpen?")
        .map(title -> new TitleParent(title))
        .forEach(title -> _titleParents.add(title));
    }

    /**
     * The null check creates the shared instance only on the first call, so later callers get the
     * same list of titles.
     */
    public static TitleCreator get() {
        if (_titleCreator == null) {
            _titleCreator = new TitleCreator();
        }
        return _titleCreator;
    }

    /**
     * Returns the internal list itself, so adding or removing entries changes it for every holder
     * of the shared instance.
     */
    public List<TitleParent> getAll() {
        return _titleParents;
    }
}
