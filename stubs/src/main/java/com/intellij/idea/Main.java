// Stand-in for the IDE itself (IntelliJ IDEA / Android Studio): the launcher.
// It opens a project folder, reads META-INF/plugin.xml from the class path, registers the plugin's actions and
// extensions, starts its application components and runs its startup activities, then takes typed commands on
// standard input:
//   action <id> [module | file ...]   perform an action; a module name or files go into the event's data
//   settings                          open the plugin's settings page
//   structure <file.top>              print the structure view of a .top file
//   complete <file.top> <offset>      print the completions at an offset of a .top file
//   click <n>                         click the link of the notification printed with number n
//   quit
// A registered entry whose class is not built is reported as unavailable.
// Android Studio's own Gradle sync (Android.SyncProject) is known but not run here: performing it is only reported.
package com.intellij.idea;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Main {

    /** Android Studio's Gradle sync: an action of the IDE, not of the plugin. */
    private static final String ANDROID_SYNC_PROJECT = "Android.SyncProject";
    /** What IntelliJ inserts at the caret of the file copy that completion runs on (CompletionUtil.DUMMY_IDENTIFIER). */
    private static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";

    private final Project project;
    /** Extension point name (without the com.intellij namespace) to its registered elements. */
    private final Map<String, List<Element>> extensions = new LinkedHashMap<>();
    private ResourceBundle bundle;
    private NodeList applicationComponents;

    public Main(File projectFolder) {
        File folder = projectFolder.getAbsoluteFile();
        this.project = new Project() {
            @Override
            public String getName() {
                return folder.getName();
            }

            @Override
            public String getBasePath() {
                return folder.getPath();
            }
        };
        IdeFocusManager.getGlobalInstance().frameFocused(() -> project);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("Usage: Main <project folder>");
            System.exit(2);
        }
        Main ide = new Main(new File(args[0]));
        ide.loadPlugin();
        ide.runStartupActivities();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!line.isBlank()) {
                ide.execute(line.trim().split("\\s+"));
            }
        }
        System.exit(0);
    }

    public Project getProject() {
        return project;
    }

    /** Reads META-INF/plugin.xml and registers its actions and extensions. */
    public void loadPlugin() throws Exception {
        Element root;
        try (InputStream in = Main.class.getResourceAsStream("/META-INF/plugin.xml")) {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        System.out.println("Plugin " + text(root, "name") + " " + text(root, "version")
                + ", project " + project.getName() + ", modules " + List.of(ModuleManager.getInstance(project).getModules()));
        String bundleName = text(root, "resource-bundle");
        if (bundleName != null) {
            bundle = ResourceBundle.getBundle(bundleName);
        }
        applicationComponents = root.getElementsByTagName("implementation-class");
        ActionManager.getInstance().registerAction(ANDROID_SYNC_PROJECT, new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent e) {
                System.out.println("Gradle sync requested (" + ANDROID_SYNC_PROJECT + ", Android Studio's own action, not run here)");
            }
        });
        NodeList actions = root.getElementsByTagName("action");
        for (int i = 0; i < actions.getLength(); i++) {
            registerAction((Element) actions.item(i));
        }
        NodeList points = root.getElementsByTagName("extensions");
        for (int i = 0; i < points.getLength(); i++) {
            NodeList children = points.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                if (children.item(j) instanceof Element) {
                    Element extension = (Element) children.item(j);
                    extensions.computeIfAbsent(extension.getTagName(), k -> new ArrayList<>()).add(extension);
                    if (extension.getTagName().equals("applicationConfigurable")) {
                        ShowSettingsUtil.getInstance().registerConfigurable(extension.getAttribute("instance"),
                                extension.getAttribute("displayName"));
                    }
                }
            }
        }
    }

    private void registerAction(Element element) {
        String id = element.getAttribute("id");
        AnAction action = (AnAction) instantiate(element.getAttribute("class"), "action " + id);
        if (action != null) {
            Presentation presentation = action.getTemplatePresentation();
            if (presentation.getText() == null) {
                presentation.setText(message("action." + id + ".text", element.getAttribute("text")));
            }
            ActionManager.getInstance().registerAction(id, action);
        }
    }

    /** Starts the plugin's application components, then runs its startup activities. */
    public void runStartupActivities() {
        for (int i = 0; i < applicationComponents.getLength(); i++) {
            Object component = instantiate(applicationComponents.item(i).getTextContent().trim(), "application component");
            if (component instanceof ApplicationComponent) {
                ((ApplicationComponent) component).initComponent();
            }
        }
        for (String point : List.of("startupActivity", "postStartupActivity")) {
            for (Element element : extensions.getOrDefault(point, List.of())) {
                Object activity = instantiate(element.getAttribute("implementation"), point);
                if (activity instanceof StartupActivity) {
                    try {
                        ((StartupActivity) activity).runActivity(project);
                    } catch (RuntimeException e) {
                        System.out.println(point + " " + activity.getClass().getName() + " failed: " + e);
                    }
                }
            }
        }
    }

    /** Runs one typed command. */
    public void execute(String[] command) {
        switch (command[0]) {
            case "action":
                if (command.length < 2) {
                    System.out.println("Usage: action <id> [module | file ...]");
                } else {
                    performAction(command);
                }
                break;
            case "settings":
                showSettings();
                break;
            case "structure":
                if (command.length != 2) {
                    System.out.println("Usage: structure <file.top>");
                } else {
                    structure(command[1]);
                }
                break;
            case "complete":
                if (command.length != 3 || !command[2].matches("\\d+")) {
                    System.out.println("Usage: complete <file.top> <offset>");
                } else {
                    complete(command[1], Integer.parseInt(command[2]));
                }
                break;
            case "click":
                List<Notification> shown = Notification.getShown();
                int n = command.length == 2 && command[1].matches("\\d+") ? Integer.parseInt(command[1]) : 0;
                if (n < 1 || n > shown.size()) {
                    System.out.println("No notification " + String.join(" ", command).substring(5));
                } else {
                    try {
                        SwingUtilities.invokeAndWait(shown.get(n - 1)::clickLink);
                    } catch (Exception e) {
                        System.out.println("Click failed: " + (e.getCause() != null ? e.getCause() : e));
                    }
                }
                break;
            default:
                System.out.println("Commands: action <id> [module | file ...], settings, structure <file.top>, "
                        + "complete <file.top> <offset>, click <n>, quit");
        }
    }

    /** Shows each registered settings page as the IDE's settings dialog would. */
    private void showSettings() {
        for (Element element : extensions.getOrDefault("applicationConfigurable", List.of())) {
            String className = element.getAttribute("instance");
            try {
                Class<? extends Configurable> page = Class.forName(className).asSubclass(Configurable.class);
                SwingUtilities.invokeAndWait(() -> ShowSettingsUtil.getInstance().showSettingsDialog(project, page));
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                System.out.println("applicationConfigurable: unavailable (" + className + " is not built)");
            } catch (Exception e) {
                System.out.println("Settings " + className + " failed: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
    }

    private void unavailable(String point, String attribute) {
        for (Element element : extensions.getOrDefault(point, List.of())) {
            instantiate(element.getAttribute(attribute), point);
        }
    }

    /** Prints the tree that the structure view of the file shows, one node a line. */
    private void structure(String path) {
        VirtualFile file = findFile(path);
        Language language = file == null ? null : language(file);
        String text = language == null ? null : text(file);
        if (text != null) {
            PsiFile psiFile = PsiFileFactory.getInstance(project).createFileFromText(file.getName(), language, text);
            for (Object factory : forLanguage("lang.psiStructureViewFactory", language)) {
                StructureViewBuilder builder = ((PsiStructureViewFactory) factory).getStructureViewBuilder(psiFile);
                print(builder.createStructureView(null, project).getTreeModel().getRoot(), "");
            }
        }
    }

    private static void print(TreeElement element, String indent) {
        String text = String.valueOf(element.getPresentation().getPresentableText());
        System.out.println(indent + text.replaceAll("\\s+", " ").trim());
        for (TreeElement child : element.getChildren()) {
            print(child, indent + "  ");
        }
    }

    /**
     * Prints the lookup strings that completion offers at the offset of the file: as IntelliJ does, the file is parsed
     * with the dummy identifier inserted at the offset, and the contributors run on the leaf there.
     */
    private void complete(String path, int offset) {
        VirtualFile file = findFile(path);
        Language language = file == null ? null : language(file);
        String text = language == null ? null : text(file);
        if (text == null) {
            return;
        }
        if (offset > text.length()) {
            System.out.println("Offset past the end of " + path);
            return;
        }
        PsiFile copy = PsiFileFactory.getInstance(project).createFileFromText(file.getName(), language,
                text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset));
        Document document = new Document(text);
        CompletionParameters parameters =
                new CompletionParameters(copy.findElementAt(offset), offset, () -> document, CompletionType.BASIC);
        List<String> offered = new ArrayList<>();
        CompletionResultSet result = new CompletionResultSet(parameters, element -> offered.add(element.getLookupString()));
        List<Object> contributors = forLanguage("completion.contributor", language);
        // Every contributor runs here, unlike IntelliJ, which stops calling the later contributors
        // once one has called stopHere on the result set.
        for (Object contributor : contributors) {
            ((CompletionContributor) contributor).fillCompletionVariants(parameters, result);
        }
        offered.forEach(System.out::println);
        if (offered.isEmpty()) {
            for (Object contributor : contributors) {
                String message = ((CompletionContributor) contributor).handleEmptyLookup(parameters, parameters.getEditor());
                if (message != null) {
                    System.out.println(message);
                }
            }
        }
    }

    private VirtualFile findFile(String path) {
        File file = new File(path).isAbsolute() ? new File(path) : new File(project.getBasePath(), path);
        VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(file.getPath());
        if (virtualFile == null) {
            System.out.println("No file " + path);
        }
        return virtualFile;
    }

    private static String text(VirtualFile file) {
        try {
            return new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.out.println("Cannot read " + file + ": " + e.getMessage());
            return null;
        }
    }

    /** The language of the file type registered for the file's extension, with its parser definitions registered. */
    private Language language(VirtualFile file) {
        String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        for (Element element : extensions.getOrDefault("fileType", List.of())) {
            if (List.of(element.getAttribute("extensions").split(";")).contains(extension)) {
                try {
                    Class<?> type = Class.forName(element.getAttribute("implementationClass"));
                    Object fileType = type.getField(element.getAttribute("fieldName")).get(null);
                    if (!(fileType instanceof LanguageFileType)) {
                        System.out.println("No language for " + file.getName());
                        return null;
                    }
                    Language language = ((LanguageFileType) fileType).getLanguage();
                    for (Object definition : forLanguage("lang.parserDefinition", language)) {
                        LanguageParserDefinitions.INSTANCE.addExplicitExtension(language, (ParserDefinition) definition);
                    }
                    return language;
                } catch (ReflectiveOperationException | LinkageError e) {
                    System.out.println("fileType: unavailable (" + e + ")");
                    return null;
                }
            }
        }
        System.out.println("No file type for " + file.getName());
        return null;
    }

    /** The extensions registered at the point for the language, made. */
    private List<Object> forLanguage(String point, Language language) {
        List<Object> found = new ArrayList<>();
        for (Element element : extensions.getOrDefault(point, List.of())) {
            // Only an extension whose language attribute equals the ID exactly is made here;
            // IntelliJ also applies extensions registered for a base language of this language or
            // for the language "any", and this lookup skips those.
            Object extension = element.getAttribute("language").equals(language.getID())
                    ? instantiate(element.getAttribute("implementationClass"), point) : null;
            if (extension != null) {
                found.add(extension);
            }
        }
        return found;
    }

    private void performAction(String[] command) {
        AnAction action = ActionManager.getInstance().getAction(command[1]);
        if (action == null) {
            System.out.println("No action " + command[1]);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("project", project);
        List<VirtualFile> files = new ArrayList<>();
        for (int i = 2; i < command.length; i++) {
            Module module = ModuleManager.getInstance(project).findModuleByName(command[i]);
            if (module != null) {
                data.put("module", module);
                continue;
            }
            File file = new File(command[i]).isAbsolute() ? new File(command[i]) : new File(project.getBasePath(), command[i]);
            VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(file.getPath());
            if (virtualFile == null) {
                System.out.println("No module or file " + command[i]);
                return;
            }
            files.add(virtualFile);
        }
        if (!files.isEmpty()) {
            data.put("virtualFile", files.get(0));
            data.put("virtualFileArray", files.toArray(new VirtualFile[0]));
        }
        // The event's data holds only the project, a module and the files named in the command;
        // IntelliJ's data context also offers the editor, the PSI file and more, so an action
        // asking for those gets null here.
        DataContext dataContext = data::get;
        AnActionEvent event = new AnActionEvent(dataContext, action.getTemplatePresentation().clone());
        try {
            SwingUtilities.invokeAndWait(() -> {
                action.update(event);
                if (event.getPresentation().isEnabled()) {
                    action.actionPerformed(event);
                } else {
                    System.out.println("Action " + command[1] + " is disabled here");
                }
            });
        } catch (Exception e) {
            System.out.println("Action " + command[1] + " failed: " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    private Object instantiate(String className, String entry) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            System.out.println(entry + ": unavailable (" + className + " is not built)");
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println(entry + ": unavailable (" + className + ": " + e + ")");
        }
        return null;
    }

    private String message(String key, String fallback) {
        try {
            return bundle == null ? fallback : bundle.getString(key);
        } catch (MissingResourceException e) {
            return fallback;
        }
    }

    private static String text(Element root, String tag) {
        NodeList list = root.getElementsByTagName(tag);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }
}
