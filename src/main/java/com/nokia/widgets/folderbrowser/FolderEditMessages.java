/*
 * Every public method shows a fixed message under one of two titles through a single private
 * helper, as a JOptionPane error dialog. The new-folder and rename methods pair up one to one with
 * identical texts, apart from the final failure message, so only the title tells the user which
 * operation refused the name.
 */
package com.nokia.widgets.folderbrowser;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The error messages of a folder browser when a new or renamed folder cannot take the entered name.
 */
public class FolderEditMessages {

    /**
     * Each title is shared by five methods, so changing one retitles that whole family of dialogs.
     */
    private static final String NEW_FOLDER_TITLE = "New Folder";
    private static final String RENAME_TITLE = "Rename Folder";

    /**
     * Private so the class is used only through its static methods and never instantiated.
     */
    private FolderEditMessages() {
    }

    /**
     * showMessageDialog blocks until the user closes the dialog, so the caller resumes only
     * afterwards.
     */
    private static void show(Component parent, String title, String message) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void showNewFolderNameStartError(Component parent) {
        show(parent, NEW_FOLDER_TITLE, "A folder name cannot start with this character.");
    }

    public static void showNewFolderEmptyNameError(Component parent) {
        show(parent, NEW_FOLDER_TITLE, "Please enter a name for the folder.");
    }

    public static void showNewFolderInvalidNameError(Component parent) {
        show(parent, NEW_FOLDER_TITLE, "The folder name contains characters that are not allowed.");
    }

    public static void showNewFolderExistsError(Component parent) {
        show(parent, NEW_FOLDER_TITLE, "A folder with this name already exists.");
    }

    public static void showNewFolderFailedError(Component parent) {
        show(parent, NEW_FOLDER_TITLE, "The folder could not be created.");
    }

    public static void showRenameNameStartError(Component parent) {
        show(parent, RENAME_TITLE, "A folder name cannot start with this character.");
    }

    public static void showRenameEmptyNameError(Component parent) {
        show(parent, RENAME_TITLE, "Please enter a name for the folder.");
    }

    public static void showRenameInvalidNameError(Component parent) {
        show(parent, RENAME_TITLE, "The folder name contains characters that are not allowed.");
    }

    public static void showRenameExistsError(Component parent) {
        show(parent, RENAME_TITLE, "A folder with this name already exists.");
    }

    public static void showRenameFailedError(Component parent) {
        show(parent, RENAME_TITLE, "The folder could not be renamed.");
    }
}
