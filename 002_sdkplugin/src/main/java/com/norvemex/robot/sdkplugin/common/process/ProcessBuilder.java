package com.norvemex.robot.sdkplugin.common.process;

import com.intellij.execution.ExecutionException;
import com.norvemex.robot.sdkplugin.common.util.Console;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Builds and runs an external process, and hands its output to a {@link ProcessListener}.
 */
public class ProcessBuilder {

    private final String executable;
    private final List<ProcessParameter> parameters = new ArrayList<>();
    private final Map<String, String> environment = new LinkedHashMap<>();
    private String exePath;
    private ProcessListener listener = new ProcessListener();
    private final List<Thread> readers = new ArrayList<>();

    private ProcessBuilder(String executable) {
        this.executable = executable;
    }

    /**
     * @param executable the command or the path of the executable
     * @return a builder of the command
     */
    public static ProcessBuilder cmd(String executable) {
        return new ProcessBuilder(executable);
    }

    /**
     * @param path the path of the executable; the process runs in its folder
     */
    public ProcessBuilder setExePath(String path) {
        exePath = path;
        return this;
    }

    public ProcessBuilder addParameters(String... params) {
        for (String param : params) {
            parameters.add(new ProcessParameter(param));
        }
        return this;
    }

    public ProcessBuilder addParameters(ProcessParameter... params) {
        parameters.addAll(List.of(params));
        return this;
    }

    public ProcessBuilder addEnv(String name, String value) {
        environment.put(name, value);
        return this;
    }

    public ProcessBuilder listen(ProcessListener processListener) {
        listener = processListener;
        return this;
    }

    /**
     * @return the command line, hidden parameters included
     */
    public String getCommandLineString() {
        StringBuilder commandLine = new StringBuilder(executable);
        parameters.forEach(p -> commandLine.append(' ').append(p.getValue()));
        return commandLine.toString();
    }

    /**
     * Starts the process.
     *
     * @return the started process
     * @throws ExecutionException if it could not be started
     */
    public Process run() throws ExecutionException {
        List<String> command = new ArrayList<>();
        command.add(executable);
        parameters.forEach(p -> command.add(p.getValue()));
        java.lang.ProcessBuilder builder = new java.lang.ProcessBuilder(command);
        if (exePath != null && new File(exePath).getParentFile() != null) {
            builder.directory(new File(exePath).getParentFile());
        }
        builder.environment().putAll(environment);
        Console.info("Run: " + executable + " " + parameters.stream().map(ProcessParameter::toString).reduce((a, b) -> a + " " + b).orElse(""));
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            throw new ExecutionException(e.getMessage(), e);
        }
        listener.onStart(process);
        Thread errors = read(process, process.getErrorStream(), true);
        Thread output = read(process, process.getInputStream(), false);
        Thread finish = new Thread(() -> {
            try {
                process.waitFor();
                output.join();
                errors.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            listener.onFinish(process);
        }, executable + " finish");
        finish.setDaemon(true);
        finish.start();
        readers.add(finish);
        return process;
    }

    /**
     * Runs the process and waits until it ended and its output was handed on.
     */
    public void runAndWait() throws ExecutionException, InterruptedException {
        run().waitFor();
        for (Thread reader : readers) {
            reader.join();
        }
    }

    /**
     * Runs the process and waits until it ended and its output was handed on, or until the time is over:
     * then the process is ended.
     *
     * @param timeoutMillis how long to wait
     */
    public void runAndWait(int timeoutMillis) throws ExecutionException, InterruptedException {
        Process process = run();
        if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
            process.destroyForcibly();
        }
        for (Thread reader : readers) {
            reader.join(timeoutMillis);
        }
    }

    private Thread read(Process process, InputStream stream, boolean errorStream) {
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    if (errorStream) {
                        listener.onError(process, line, null);
                        continue;
                    }
                    try {
                        listener.onRun(process, line);
                    } catch (Exception e) {
                        listener.onError(process, e.getMessage(), e);
                    }
                }
            } catch (IOException e) {
                listener.onError(process, e.getMessage(), e);
            }
        }, executable + (errorStream ? " errors" : " output"));
        reader.setDaemon(true);
        reader.start();
        return reader;
    }
}
