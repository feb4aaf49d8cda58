// Stand-in for the framework's ObjectSerializer (a two-way value converter), written from the plug-in's calls.
package io.fairyproject;

public interface ObjectSerializer<I, O> {

    O serialize(I input);

    I deserialize(O output);

    Class<I> inputClass();

    Class<O> outputClass();
}
